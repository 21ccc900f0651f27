/*
 * Delivers the translated text on success; a failure carries no detail.
 */
package com.telvavio.ship.sdk.callback;

public interface ShipTransCallBack {
    void onTransSuccess(String text);

    void onTransFail();
}
