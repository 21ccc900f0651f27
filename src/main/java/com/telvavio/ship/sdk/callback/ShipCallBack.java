/*
 * Game-side receiver for SDK results; MainActivity starts login from onInitSuccess and finishes
 * itself on onExitGame.
 */
package com.telvavio.ship.sdk.callback;

/**
 * 游戏接收 SDK 结果的回调
 */
public interface ShipCallBack {
    void onInitSuccess();

    void onInitFail(String msg);

    /**
     * @param result {"username": ..., "sid": ...}
     */
    void onLoginSuccess(String result);

    void onLoginFail(String msg);

    void onLogOut();

    void onExitGame();
}
