/*
 * Debug and info logging that checks ShipParams.LogDebug on every call. The message goes through
 * String.valueOf, so a null message is logged as the text null.
 */
package com.telvavio.ship.sdk.utils;

import android.util.Log;

import com.telvavio.ship.sdk.param.ShipParams;

/**
 * 只在 ShipParams.LogDebug 时输出日志
 */
public class ShipLogUtil {

    public static void d(String tag, String msg) {
        if (ShipParams.LogDebug) {
            Log.d(tag, String.valueOf(msg));
        }
    }

    public static void i(String tag, String msg) {
        if (ShipParams.LogDebug) {
            Log.i(tag, String.valueOf(msg));
        }
    }
}
