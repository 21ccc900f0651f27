/*
 * Posts a caller-supplied JSON payload through TranApi on a new thread. The request is directed at
 * the server configuration from TranServer rather than the default. The ShipHttpCallbackLoad
 * callback gets startLoad and endLoad from EasyHttp's start and end events. Success needs only a
 * top-level "stateCode" equal to ShipApi.HttpOk, and the raw reply then goes to onSuccess. A
 * non-OK code passes the server's "message", or a localized generic string if that message is
 * empty. Parse errors pass the JSONException message, transport errors pass the exception text,
 * and getInstance returns one shared instance.
 */
package com.telvavio.ship.sdk.ui.http;

import android.app.Activity;

import androidx.lifecycle.LifecycleOwner;

import com.telvavio.ship.sdk.R;
import com.telvavio.ship.sdk.app.ShipApp;
import com.telvavio.ship.sdk.callback.ShipHttpCallbackLoad;
import com.telvavio.ship.sdk.http.request.TranApi;
import com.telvavio.ship.sdk.http.server.TranServer;
import com.telvavio.ship.sdk.param.ShipApi;
import com.telvavio.ship.sdk.utils.ShipLogUtil;
import com.telvavio.ship.sdk.utils.StringUtil;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.OnHttpListener;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class ShipTranProxy {
    private final String mTag = "ShipTranProxy";

    public ShipTranProxy() {

    }

    public static ShipTranProxy getInstance() {
        return ShipTranProxy.MUtilityHolder.M_UTILITY;
    }

    //获取接口数据
    public void getResult(Activity activity, String tag, String dataJson, ShipHttpCallbackLoad httpCallBack) {
        // This only guards starting the thread. Errors inside the callbacks are not caught here.
        try {
            new Thread() {
                @Override
                public void run() {
                    super.run();
                    // server(new TranServer()) applies only to this request. Unlike the CommonApi
                    // proxies, no service name or app id is set, and only dataJson is given to
                    // TranApi.
                    EasyHttp.post((LifecycleOwner) activity).server(new TranServer()).api(new TranApi().setData(dataJson)).request(new OnHttpListener<String>() {
                        @Override
                        public void onHttpStart(Call call) {
                            // Signals the request start to the caller, paired with endLoad.
                            httpCallBack.startLoad();
                        }

                        @Override
                        public void onHttpEnd(Call call) {
                            httpCallBack.endLoad();
                        }

                        @Override
                        public void onHttpSuccess(String data) {
                            try {
                                ShipLogUtil.i(mTag, tag + "_onSucceed:" + data);
                                JSONObject json = new JSONObject(data);
                                // A reply missing "stateCode" or "message" throws, even when the
                                // request succeeded, and reaches onFail with the parse error's
                                // message.
                                String status = json.getString("stateCode");
                                String message = json.getString("message");

                                if (!StringUtil.isEmpty(status) && status.equals(ShipApi.HttpOk)) {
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
                                // The JSONException's own message is forwarded, not the localized
                                // string.
                                httpCallBack.onFail(e.getMessage());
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

    private static final class MUtilityHolder{
        static final ShipTranProxy M_UTILITY = new ShipTranProxy();
    }
}
