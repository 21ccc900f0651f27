package com.telvavio.ship.sdk.callback;

/**
 * 账号绑定结果
 */
public interface ShipUserCallback {
    /**
     * @param channel "email", "google" 或 "facebook"
     */
    void onBindSuccess(String channel);
}
