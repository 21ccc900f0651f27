/*
 * Device facts: the ANDROID_ID setting, with null mapped to an empty string so the result is never
 * null, and the Build.MODEL name.
 */
package com.telvavio.ship.sdk.utils;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

public class ShipDeviceUtil {

    public static String getUdid(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    /**
     * The Google advertising id needs Google Play services, which this build does not hold: empty.
     */
    public static String getGoogleAdId(Context context) {
        return "";
    }

    public static String getPhoneModel() {
        return Build.MODEL;
    }
}
