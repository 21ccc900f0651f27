/*
 * Drives ironSource rewarded video ads. initAds turns on network-state tracking, installs the
 * rewarded listener and the log listener, then initializes the SDK for the rewarded-video unit
 * only. The listener passes show failures and earned rewards to the caller's ShipAdCallBack and
 * only logs the other events. showAdsReward asks ironSource to play an ad, and onResume/onPause
 * forward the host activity's lifecycle to the SDK.
 */
package com.telvavio.ship.sdk.helper;

import android.app.Activity;
import android.util.Log;

import com.telvavio.ship.sdk.callback.ShipAdCallBack;
import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.adunit.adapter.utility.AdInfo;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.logger.LogListener;
import com.ironsource.mediationsdk.model.Placement;
import com.ironsource.mediationsdk.sdk.LevelPlayRewardedVideoListener;

/**
 * 激励广告
 */

public class IronAdsHelper {
    private static final String TAG = "IronAdsHelper";
    /**
     * Placement of the last rewarded ad; it is set when a reward arrives and cleared when the ad
     * closes.
     */
    private Placement mPlacement;

    LogListener mLogListener = (tag, message, category) -> Log.d(TAG, "Log : " + tag + "\n" + message + ":" + category);

    public void initAds(Activity ctx, String appKey, ShipAdCallBack adCallBack) {
        IronSource.shouldTrackNetworkState(ctx, true);
        // Both listeners are installed before init, so they are in place for every callback that
        // follows it.
        setRewardedVideoListener(adCallBack);
        IronSource.setLogListener(mLogListener);
        IronSource.init(ctx, appKey, IronSource.AD_UNIT.REWARDED_VIDEO);
    }

    public void setRewardedVideoListener(ShipAdCallBack mAdCallback) {
        IronSource.setLevelPlayRewardedVideoListener(new LevelPlayRewardedVideoListener() {
            @Override
            public void onAdAvailable(AdInfo adInfo) {
                Log.d(TAG, "onAdAvailable");
            }

            @Override
            public void onAdUnavailable() {
                Log.d(TAG, "onAdUnavailable");
            }

            @Override
            public void onAdOpened(AdInfo adInfo) {
                Log.d(TAG, "onRewardedVideoAdOpened");
            }

            @Override
            public void onAdShowFailed(IronSourceError error, AdInfo adInfo) {
                Log.d(TAG, "onRewardedVideoAdShowFailed " + error.getErrorCode() + "\n" + error.getErrorMessage());
                // Only the error code reaches the callback; the error message goes to the log
                // alone.
                mAdCallback.onAdShowFail(error.getErrorCode());
            }

            @Override
            public void onAdClicked(Placement placement, AdInfo adInfo) {
                Log.d(TAG, "onAdClicked");
            }

            @Override
            public void onAdRewarded(Placement placement, AdInfo adInfo) {
                Log.d(TAG, "onRewardedVideoAdRewarded " + placement.getRewardName());
                mPlacement = placement;
                // The reward is reported as soon as it arrives, before the ad closes.
                mAdCallback.onUserEarnedReward();
            }

            @Override
            public void onAdClosed(AdInfo adInfo) {
                Log.d(TAG, "onRewardedVideoAdClosed");
                if (mPlacement != null) {
                    mPlacement = null;
                }
            }

        });
    }


    public void showAdsReward() {
        Log.d(TAG, "showAdsReward");
        // No availability check is made here; a failed show comes back through onAdShowFailed.
        IronSource.showRewardedVideo();
    }

    public void onResume(Activity activity) {
        // A null activity is ignored rather than passed to the SDK.
        if (activity != null) {
            IronSource.onResume(activity);
        }
    }

    public void onPause(Activity activity) {
        if (activity != null) {
            IronSource.onPause(activity);
        }
    }
}
