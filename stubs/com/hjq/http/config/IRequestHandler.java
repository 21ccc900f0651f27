/*
 * Replacement for EasyHttp's request handler (com.hjq.http, not served by any registry): turns a
 * response into the result the listener gets, and a failure into the exception it gets.
 */
package com.hjq.http.config;

import okhttp3.Response;

public interface IRequestHandler {

    Object requestSucceed(IRequestApi api, Response response) throws Exception;

    Exception requestFail(IRequestApi api, Exception e);
}
