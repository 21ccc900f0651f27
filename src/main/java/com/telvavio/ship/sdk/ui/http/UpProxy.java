/*
 * Requests a URL from a named service. The payload is built internally from static ShipParams
 * values (channel, Android ID and version code) and posted through CommonApi on a new thread. This
 * reply has a different shape: the status code sits under state.code, and on success only data.url
 * goes to the callback. A rejected code, an empty url or a malformed reply all produce
 * onFail("0"). Transport errors produce onFail with the exception text. getInstance returns one
 * shared instance.
 */
package com.telvavio.ship.sdk.ui.http;

import android.app.Activity;

import androidx.lifecycle.LifecycleOwner;

import com.telvavio.ship.sdk.callback.ShipHttpCallback;
import com.telvavio.ship.sdk.http.request.CommonApi;
import com.telvavio.ship.sdk.param.ShipApi;
import com.telvavio.ship.sdk.param.ShipParams;
import com.telvavio.ship.sdk.utils.ShipLogUtil;
import com.telvavio.ship.sdk.utils.StringUtil;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.OnHttpListener;

import org.json.JSONException;
import org.json.JSONObject;

public class UpProxy {
    private final String mTag = "UpProxy";

    public UpProxy() {

    }

    public static UpProxy getInstance() {
        return UpProxy.MUtilityHolder.M_UTILITY;
    }

    //获取接口数据
    public void getResult(Activity activity, String tag, String mService, ShipHttpCallback httpCallBack) {
        // Only starting the thread is guarded here. Errors inside the callbacks are not caught by
        // this block.
        try {
            new Thread() {
                @Override
                public void run() {
                    super.run();
                    // getUpJson runs on the worker thread when the request is built. If it fails
                    // and returns "", that empty string is sent as the data.
                    EasyHttp.post((LifecycleOwner) activity).api(new CommonApi().setData(getUpJson()).setService(mService).setAppId(ShipParams.AppId)).request(new OnHttpListener<String>() {
                        @Override
                        public void onHttpSuccess(String data) {
                            try {
                                ShipLogUtil.i(mTag, tag + "_onSucceed:" + data);
                                JSONObject json = new JSONObject(data);
                                // state, data, state.code and data.url must all be present. Any
                                // missing key throws JSONException, which ends in onFail("0").
                                JSONObject jsonState = json.getJSONObject("state");
                                JSONObject jsonData = json.getJSONObject("data");
                                String status = jsonState.getString("code");
                                String url = jsonData.getString("url");

                                if (!StringUtil.isEmpty(status) && status.equals(ShipApi.HttpOk)
                                        && !StringUtil.isEmpty(url)) {
                                    httpCallBack.onSuccess(url);
                                } else {
                                    // "0" is the same marker for a non-OK code, an empty url and a
                                    // parse error, so the callback cannot tell these apart.
                                    // Network errors deliver exception text instead.
                                    httpCallBack.onFail("0");
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                httpCallBack.onFail("0");
                            }
                        }

                        @Override
                        public void onHttpFail(Exception e) {
                            ShipLogUtil.i(mTag, tag + "_onFail:" + e.toString());
                            httpCallBack.onFail(e.toString());
                        }
                    });
                }
            }.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //生成dataJson
    private String getUpJson() {
        // Values are read from ShipParams at call time. A null value makes org.json's put drop
        // that key rather than write a null.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("channel", ShipParams.AppChannel);
            jsonObject.put("udid", ShipParams.AndroidId);
            jsonObject.put("gameversion", ShipParams.VersionCode);
            return jsonObject.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached only when building the object throws.
        return "";
    }

    private static final class MUtilityHolder{
        static final UpProxy M_UTILITY = new UpProxy();
    }
}
