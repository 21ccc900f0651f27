/*
 * Posts a caller-supplied JSON payload to a named service through CommonApi on a new thread and
 * reports the result through ShipHttpCallback. Success needs only a top-level "stateCode" equal to
 * ShipApi.HttpOk, and the raw reply text then goes to onSuccess. On a non-OK code, the server's
 * "message" is passed to onFail, or a localized generic failure string if that message is empty.
 * Malformed replies also get the generic string, while transport errors pass the exception text.
 * getInstance returns one shared instance.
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

public class ShipProxy {
    private final String mTag = "ShipProxy";

    public ShipProxy() {

    }

    public static ShipProxy getInstance() {
        return ShipProxy.MUtilityHolder.M_UTILITY;
    }

    //获取接口数据
    public void getResult(Activity activity, String tag, String dataJson, String mService, ShipHttpCallback httpCallBack) {
        // Only failures while starting the thread are caught. Work inside the request callbacks is
        // not covered by this block.
        try {
            new Thread() {
                @Override
                public void run() {
                    super.run();
                    // tag only labels log output. The service name and the static ShipParams.AppId
                    // go into CommonApi together with dataJson.
                    EasyHttp.post((LifecycleOwner) activity).api(new CommonApi().setData(dataJson).setService(mService).setAppId(ShipParams.AppId)).request(new OnHttpListener<String>() {
                        @Override
                        public void onHttpSuccess(String data) {
                            try {
                                ShipLogUtil.i(mTag, tag + "_onSucceed:" + data);
                                JSONObject json = new JSONObject(data);
                                // Both "stateCode" and "message" must exist even on success. A
                                // missing key throws JSONException and ends in the generic failure
                                // string.
                                String status = json.getString("stateCode");
                                String message = json.getString("message");

                                if (!StringUtil.isEmpty(status) && status.equals(ShipApi.HttpOk)) {
                                    httpCallBack.onSuccess(data);
                                } else {
                                    if (StringUtil.isEmpty(message)) {
                                        // Example: a non-OK code with an empty "message" produces
                                        // the localized ship_http_request_fail text.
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
                            // Exception text, not the localized string, reaches the callback here.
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
        static final ShipProxy M_UTILITY = new ShipProxy();
    }
}
