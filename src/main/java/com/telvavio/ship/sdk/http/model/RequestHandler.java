/*
 * Turns each HTTP response into its body text, or into an IOException carrying the localized fail
 * text and the status code when the status is not 2xx. Request failures are passed through
 * unchanged.
 */
package com.telvavio.ship.sdk.http.model;

import android.app.Application;

import com.hjq.http.config.IRequestApi;
import com.hjq.http.config.IRequestHandler;
import com.telvavio.ship.sdk.R;

import java.io.IOException;

import okhttp3.Response;

/**
 * 请求处理：响应体转为字符串，非 2xx 响应与网络错误转为异常
 */
public class RequestHandler implements IRequestHandler {
    private final Application mApplication;

    public RequestHandler(Application application) {
        mApplication = application;
    }

    @Override
    public Object requestSucceed(IRequestApi api, Response response) throws Exception {
        if (!response.isSuccessful()) {
            // For example, a 404 status gives the fail text followed by " (404)".
            throw new IOException(mApplication.getString(R.string.ship_http_request_fail)
                    + " (" + response.code() + ")");
        }
        // A missing body yields an empty string, so this method returns a String rather than null.
        return response.body() == null ? "" : response.body().string();
    }

    @Override
    public Exception requestFail(IRequestApi api, Exception e) {
        return e;
    }
}
