/*
 * Adds startLoad and endLoad hooks around a request's success or failure.
 */
package com.telvavio.ship.sdk.callback;

/**
 * 带加载状态的请求回调
 */
public interface ShipHttpCallbackLoad extends ShipHttpCallback {
    void startLoad();

    void endLoad();
}
