/*
 * Request object for SDK server calls, built by chaining setService, setData and setAppId, each of
 * which stores its value and returns the same instance.
 */
package com.telvavio.ship.sdk.http.request;

import com.hjq.http.config.IRequestApi;

/**
 * SDK 服务端通用接口：service 为服务名，data 为 JSON 参数
 */
public class CommonApi implements IRequestApi {
    private String service;
    private String data;
    private String appid;

    @Override
    public String getApi() {
        return "";
    }

    public CommonApi setService(String service) {
        this.service = service;
        return this;
    }

    public CommonApi setData(String data) {
        this.data = data;
        return this;
    }

    public CommonApi setAppId(String appid) {
        this.appid = appid;
        return this;
    }
}
