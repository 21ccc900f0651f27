/*
 * Builds a tracking event as JSON and posts it through EasyHttp to the endpoint set by EsEventApi.
 * The server reply or failure is only logged, and nothing is returned to the caller. getDataJson
 * builds a top-level object with account, app id, event name, current time and a fresh random
 * UUID. It nests a "#device" object read from static ShipParams fields and copies the caller's
 * non-empty properties into "properties". getResult builds that body and sends the request inside
 * a ThreadPoolManager task, and getInstance returns one shared instance.
 */
package com.telvavio.ship.sdk.ui.http;

import android.app.Activity;

import androidx.lifecycle.LifecycleOwner;

import com.telvavio.ship.sdk.http.request.EsEventApi;
import com.telvavio.ship.sdk.param.ShipParams;
import com.telvavio.ship.sdk.utils.ShipAppUtil;
import com.telvavio.ship.sdk.utils.ShipDeviceUtil;
import com.telvavio.ship.sdk.utils.ShipLogUtil;
import com.telvavio.ship.sdk.utils.StringUtil;
import com.telvavio.ship.sdk.utils.ThreadPoolManager;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.OnHttpListener;

import java.util.Iterator;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class EsEventProxy {
    private final String mTag = "EsEventProxy";

    public EsEventProxy() {

    }

    /**
     * Returns the shared instance held by LoadHolder. The JVM creates it once, on the first call,
     * so no explicit locking is needed.
     */
    public static EsEventProxy getInstance() {
        return EsEventProxy.LoadHolder.M_UTILITY;
    }

    /**
     * @param eventName 事件名称
     * @param properties 属性
     */
    public void getResult(Activity activity, String eventName, String properties) {
        // This only guards handing the task to the pool. Exceptions thrown later inside the task,
        // such as a failed cast of activity to LifecycleOwner, are not caught here.
        try {
            // The body is built inside the pooled task, so the ShipParams values sent are the ones
            // current when the task runs, not when getResult was called. If getDataJson hits a
            // JSONException it returns "", and that empty string is sent as the body.
            ThreadPoolManager.getInstance().execute(() -> EasyHttp.post((LifecycleOwner) activity).api(new EsEventApi()).json(getDataJson(eventName, properties)).request(new OnHttpListener<String>() {
                @Override
                public void onHttpSuccess(String data) {
                    ShipLogUtil.i(mTag, "getResult_onSucceed:" + data);
                }

                @Override
                public void onHttpFail(Exception e) {
                    ShipLogUtil.i(mTag, "getResult_onFail:" + e.toString());
                }
            }));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //生成dataJson
    public String getDataJson(String eventName, String properties) {
        try {
            JSONObject jsonTotal = new JSONObject();
            JSONObject jsonData = new JSONObject();
            JSONObject jsonTag = new JSONObject();
            // In org.json, put with a null value removes the key, so any ShipParams field that is
            // still null is simply left out of the event.
            jsonTotal.put("#account_id", ShipParams.userUid);
            jsonTotal.put("#appid", ShipParams.AppId);
            jsonTotal.put("#event_name", eventName);
            // "#ip" is always sent as an empty string.
            jsonTotal.put("#ip", "");
            jsonTotal.put("#time", ShipAppUtil.getTrueTimeNow());
            jsonTotal.put("#type", "track");
            jsonTotal.put("#uuid", UUID.randomUUID().toString());

            jsonData.put("#device_id", ShipParams.AndroidId);
            jsonData.put("#afid", ShipParams.afId);
            jsonData.put("#gaid", ShipParams.GaId);
            jsonData.put("#device_model", ShipDeviceUtil.getPhoneModel());
            jsonData.put("#app_version", ShipParams.vCode);
            jsonData.put("#os_version", ShipParams.osVersion);
            jsonData.put("#manufacturer", ShipParams.manufacturer);
            jsonData.put("#os", "Android");
            jsonData.put("#bundle_id", ShipParams.bundleId);
            jsonData.put("#lib_version", "0.2.2");
            jsonTotal.put("#device", jsonData);

            // properties must be a JSON object string, or null or empty to omit "properties"
            // entirely. A malformed string throws JSONException, which discards the whole event so
            // the method returns "". Example: {"level":"3","note":""} produces properties
            // {"level":"3"}, because the value of "note" is empty after toString.
            if (!StringUtil.isEmpty(properties)) {
                JSONObject jsonT = new JSONObject(properties);
                Iterator<String> iterator = jsonT.keys();
                while (iterator.hasNext()) {
                    String key = iterator.next();
                    if (!StringUtil.isEmpty(jsonT.get(key).toString())) {
                        jsonTag.put(key, jsonT.opt(key));
                    }
                }
                jsonTotal.put("properties", jsonTag);
            }

            return jsonTotal.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Reached only after a JSONException.
        return "";
    }

    private static final class LoadHolder{
        static final EsEventProxy M_UTILITY = new EsEventProxy();
    }
}
