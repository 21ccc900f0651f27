/*
 * Process-wide synchronized throttle: a call within 500 ms of the last accepted call returns true
 * and does not move the window. For example, calls at 0, 300 and 600 ms return false, true, false.
 */
package com.telvavio.ship.sdk.utils;

import android.os.SystemClock;

/**
 * 防止短时间内重复调用
 */
public class DoubleClickSdkUtil {
    private static final long INTERVAL = 500;
    private static long lastTime = -INTERVAL;

    /**
     * @return true 距上次调用不足 INTERVAL 毫秒
     */
    public static synchronized boolean isOnDoubleClick() {
        long now = SystemClock.elapsedRealtime();
        if (now - lastTime < INTERVAL) {
            return true;
        }
        lastTime = now;
        return false;
    }
}
