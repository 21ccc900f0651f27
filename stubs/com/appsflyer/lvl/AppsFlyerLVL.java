/*
 * Stand-in for AppsFlyer's optional LVL module (Google Play licence verification, not served by any
 * registry). AppsFlyer's init() loads its listener type; the check itself always refuses, as no
 * licence server can be reached here, and AppsFlyer goes on without it.
 */
package com.appsflyer.lvl;

import android.content.Context;

public final class AppsFlyerLVL {

    public interface resultListener {
        void onLvlResult(String signedData, String signature);

        void onLvlFailure(Exception e);
    }

    private AppsFlyerLVL() {
    }

    public static void checkLicense(long nonce, Context context, resultListener listener) {
        listener.onLvlFailure(new IllegalStateException("no licence server can be reached"));
    }
}
