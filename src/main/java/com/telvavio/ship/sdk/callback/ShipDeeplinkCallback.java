package com.telvavio.ship.sdk.callback;

/**
 * deepLink 回调监听
 */
public interface ShipDeeplinkCallback {
    /**
     * 成功
     */
    void onDeepLinking(String s);

    /**
     * 失败
     */
    void onDeepError(String s);
}
