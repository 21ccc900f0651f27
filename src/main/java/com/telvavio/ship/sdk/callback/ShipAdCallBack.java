/*
 * Reports either a rewarded ad's show failure code or an earned reward.
 */
package com.telvavio.ship.sdk.callback;

/**
 * 激励广告结果（IronAdsHelper -> ShipSdk）
 */
public interface ShipAdCallBack {
    void onAdShowFail(int code);

    void onUserEarnedReward();
}
