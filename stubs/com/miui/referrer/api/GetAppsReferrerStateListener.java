/*
 * Stand-in for Xiaomi's install referrer listener (not served by any registry): AppsFlyer's init() loads
 * this interface; without Xiaomi's client class beside it, AppsFlyer skips that referrer.
 */
package com.miui.referrer.api;

public interface GetAppsReferrerStateListener {
}
