/*
 * Posts a caller-supplied JSON payload to a named service through CommonApi on a new thread, then
 * reports the outcome through ShipHttpCallback. A reply counts as success only when its top-level
 * "stateCode" equals ShipApi.HttpOk and its nested data.status is "success". Otherwise the
 * server's "message" is passed to onFail, or a localized generic failure string if that message is
 * empty. Transport errors reach onFail as the exception's toString, and getInstance returns one
 * shared instance.
 */
package com.telvavio.ship.sdk.ui.http;

import android.app.Activity;

import androidx.lifecycle.LifecycleOwner;

import com.telvavio.ship.sdk.R;
import com.telvavio.ship.sdk.app.ShipApp;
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

public class PsyProxy {
    private final String mTag = "PsyProxy";

    public PsyProxy() {

    }

    public static PsyProxy getInstance() {
        return PsyProxy.MUtilityHolder.M_UTILITY;
    }

    //获取接口数据
    public void getResult(Activity activity, String tag, String dataJson, String mService, ShipHttpCallback httpCallBack) {
        // This catch only covers creating and starting the thread. Errors raised inside the
        // request callbacks are not caught here.
        try {
            new Thread() {
                @Override
                public void run() {
                    super.run();
                    // tag is used only to label log lines. dataJson, mService and the static
                    // ShipParams.AppId make up the CommonApi request.
                    EasyHttp.post((LifecycleOwner) activity).api(new CommonApi().setData(dataJson).setService(mService).setAppId(ShipParams.AppId)).request(new OnHttpListener<String>() {
                        @Override
                        public void onHttpSuccess(String data) {
                            try {
                                ShipLogUtil.i(mTag, tag + "_onSucceed:" + data);
                                // If any of data, stateCode, message or data.status is missing,
                                // getJSONObject or getString throws JSONException. That case is
                                // reported with the generic failure string, not the parse error.
                                // Example: a matching stateCode with data.status "pending" and an
                                // empty message also ends in the generic string.
                                JSONObject json = new JSONObject(data);
                                JSONObject jsonData = json.getJSONObject("data");
                                String status = json.getString("stateCode");
                                String message = json.getString("message");
                                String jStatus = jsonData.getString("status");

                                if (!StringUtil.isEmpty(status) && status.equals(ShipApi.HttpOk)
                                        && !StringUtil.isEmpty(jStatus) && jStatus.equals("success")) {
                                    // The callback receives the full raw response text, not only
                                    // the data object.
                                    httpCallBack.onSuccess(data);
                                } else {
                                    if (StringUtil.isEmpty(message)) {
                                        httpCallBack.onFail(ShipApp.getContext().getResources().getString(R.string.ship_http_request_fail));
                                    } else {
                                        httpCallBack.onFail(message);
                                    }
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                httpCallBack.onFail(ShipApp.getContext().getResources().getString(R.string.ship_http_request_fail));
                            }
                        }

                        @Override
                        public void onHttpFail(Exception e) {
                            ShipLogUtil.i(mTag, tag + "_onFail:" + e.toString());
                            // Network or HTTP errors pass the exception text, not the localized
                            // string.
                            httpCallBack.onFail(e.toString());
                        }
                    });
                }
            }.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static final class MUtilityHolder{
        static final PsyProxy M_UTILITY = new PsyProxy();
    }
}
