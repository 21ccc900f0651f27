/*
 * Stand-in for the IronSource ad network SDK (an outside ad service, not rebuilt here): it keeps the
 * calls IronAdsHelper makes and answers them as a device with no ad network would look to the game.
 * After init with an app key a rewarded video is ready, and showing it rewards the user; with no
 * key (or before init) there is no ad, and showing it fails with SHOW_FAIL_NO_ADS.
 */
package com.ironsource.mediationsdk;

import android.app.Activity;
import android.content.Context;

import com.ironsource.mediationsdk.adunit.adapter.utility.AdInfo;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.logger.LogListener;
import com.ironsource.mediationsdk.model.Placement;
import com.ironsource.mediationsdk.sdk.LevelPlayRewardedVideoListener;

public final class IronSource {

    public enum AD_UNIT { REWARDED_VIDEO }

    public static final int SHOW_FAIL_NO_ADS = 509;

    private static LevelPlayRewardedVideoListener sListener;
    private static LogListener sLogListener;
    private static boolean sReady;
    private static boolean sResumed;

    private IronSource() {
    }

    /**
     * Does nothing in this stub, while IronSource itself changes ad availability as the network
     * changes when track is true.
     */
    public static void shouldTrackNetworkState(Context context, boolean track) {
    }

    public static void setLevelPlayRewardedVideoListener(LevelPlayRewardedVideoListener listener) {
        sListener = listener;
    }

    public static void setLogListener(LogListener listener) {
        sLogListener = listener;
    }

    /**
     * Availability is reported at once, on the calling thread, in this stub, while IronSource
     * loads ads over the network and reports availability later.
     */
    public static void init(Activity activity, String appKey, AD_UNIT... units) {
        sReady = appKey != null && !appKey.isEmpty();
        log(sReady ? "init " + appKey : "init failed: appKey is missing");
        if (sListener != null) {
            if (sReady) {
                sListener.onAdAvailable(new AdInfo());
            } else {
                sListener.onAdUnavailable();
            }
        }
    }

    public static void showRewardedVideo() {
        if (sListener == null) {
            return;
        }
        AdInfo info = new AdInfo();
        if (!sReady) {
            sListener.onAdShowFailed(new IronSourceError(SHOW_FAIL_NO_ADS, "Show Fail - No ads to show"), info);
            return;
        }
        sListener.onAdOpened(info);
        sListener.onAdRewarded(new Placement("DefaultRewardedVideo", "Reward", 1), info);
        sListener.onAdClosed(info);
    }

    public static void onResume(Activity activity) {
        sResumed = true;
        log("onResume");
    }

    public static void onPause(Activity activity) {
        sResumed = false;
        log("onPause");
    }

    /** Whether the host activity is resumed, as the last onResume/onPause told. */
    public static boolean isResumed() {
        return sResumed;
    }

    private static void log(String message) {
        if (sLogListener != null) {
            sLogListener.onLog("IronSource", message, 0);
        }
    }
}
