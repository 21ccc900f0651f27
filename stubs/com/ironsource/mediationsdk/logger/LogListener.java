/*
 * Stand-in for IronSource's log listener (outside ad service, not rebuilt here).
 */
package com.ironsource.mediationsdk.logger;

public interface LogListener {
    void onLog(String tag, String message, int category);
}
