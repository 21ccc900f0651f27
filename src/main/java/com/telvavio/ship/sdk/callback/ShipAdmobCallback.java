/*
 * Game-facing rewarded ad result: a failure with a code, or a reward earned.
 */
package com.telvavio.ship.sdk.callback;

/**
 * 激励广告结果（ShipSdk -> 游戏）
 */
public interface ShipAdmobCallback {
    void onAdFailedToShow(int code);

    void onUserEarnedReward();
}
