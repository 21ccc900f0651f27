/*
 * Replacement for EasyHttp's listener (com.hjq.http, not served by any registry). Every call arrives
 * on the main thread: start, then success or fail, then end.
 */
package com.hjq.http.listener;

import okhttp3.Call;

public interface OnHttpListener<T> {

    default void onHttpStart(Call call) {
    }

    void onHttpSuccess(T result);

    void onHttpFail(Exception e);

    default void onHttpEnd(Call call) {
    }
}
