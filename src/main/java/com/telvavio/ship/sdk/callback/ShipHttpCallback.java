/*
 * Receives the response text on success, or an error message on failure.
 */
package com.telvavio.ship.sdk.callback;

public interface ShipHttpCallback {
    void onSuccess(String result);

    void onFail(String message);
}
