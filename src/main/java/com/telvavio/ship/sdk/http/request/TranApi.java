/*
 * Translation request that carries one data string, set through a chainable setter returning the
 * same instance.
 */
package com.telvavio.ship.sdk.http.request;

import com.hjq.http.config.IRequestApi;

/**
 * 翻译接口，地址见 TranServer
 */
public class TranApi implements IRequestApi {
    private String data;

    @Override
    public String getApi() {
        return "";
    }

    public TranApi setData(String data) {
        this.data = data;
        return this;
    }
}
