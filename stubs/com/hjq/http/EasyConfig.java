/*
 * Replacement for EasyHttp's global settings (com.hjq.http, not served by any registry): the OkHttp
 * client, the default server, the handler, the retry count and the headers of every request.
 */
package com.hjq.http;

import com.hjq.http.config.IRequestHandler;
import com.hjq.http.config.IRequestServer;

import java.util.HashMap;
import java.util.Map;

import okhttp3.OkHttpClient;

public final class EasyConfig {

    private static volatile EasyConfig sConfig;

    final OkHttpClient client;
    IRequestServer server;
    IRequestHandler handler;
    int retryCount;
    boolean logEnabled;
    final Map<String, String> headers = new HashMap<>();

    private EasyConfig(OkHttpClient client) {
        this.client = client;
    }

    public static EasyConfig with(OkHttpClient client) {
        return new EasyConfig(client);
    }

    static EasyConfig getInstance() {
        if (sConfig == null) {
            throw new IllegalStateException("EasyConfig.into() has not been called");
        }
        return sConfig;
    }

    public EasyConfig setLogEnabled(boolean enabled) {
        this.logEnabled = enabled;
        return this;
    }

    public EasyConfig setServer(IRequestServer server) {
        this.server = server;
        return this;
    }

    public EasyConfig setHandler(IRequestHandler handler) {
        this.handler = handler;
        return this;
    }

    public EasyConfig setRetryCount(int count) {
        this.retryCount = count;
        return this;
    }

    public EasyConfig setHeaders(Map<String, String> headers) {
        this.headers.putAll(headers);
        return this;
    }

    /** Makes these the settings of every request from now on. */
    public void into() {
        sConfig = this;
    }
}
