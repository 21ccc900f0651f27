/*
 * Constant event names, grouped by stage: SDK init, login (plain, quick and auto), account and
 * email binding, and opening a browser. Each value is the lowercase form of its constant's name,
 * so a reported event string can be traced back by upper-casing it.
 */
package com.telvavio.ship.sdk.event;

/**
 * 打点事件名
 */
public class EventKey {
    public static final String SDK_INIT_START = "sdk_init_start";
    public static final String SDK_INIT_SUCCESS = "sdk_init_success";
    public static final String SDK_INIT_FAIL = "sdk_init_fail";
    public static final String SDK_LOGIN_START = "sdk_login_start";
    /**
     * Quick and auto login each have names for start, success, fail and a separate to_game step.
     */
    public static final String SDK_QUICK_LOGIN_START = "sdk_quick_login_start";
    public static final String SDK_QUICK_LOGIN_SUCCESS = "sdk_quick_login_success";
    public static final String SDK_QUICK_LOGIN_FAIL = "sdk_quick_login_fail";
    public static final String SDK_QUICK_LOGIN_TO_GAME = "sdk_quick_login_to_game";
    public static final String SDK_AUTO_LOGIN_START = "sdk_auto_login_start";
    public static final String SDK_AUTO_LOGIN_SUCCESS = "sdk_auto_login_success";
    public static final String SDK_AUTO_LOGIN_FAIL = "sdk_auto_login_fail";
    public static final String SDK_AUTO_LOGIN_TO_GAME = "sdk_auto_login_to_game";
    /**
     * Binding names cover the user and email pages plus the email flow's start, success, fail,
     * close and back.
     */
    public static final String SDK_BIND_USER_OPEN = "sdk_bind_user_open";
    public static final String SDK_BIND_EMAIL_OPEN = "sdk_bind_email_open";
    public static final String SDK_BIND_EMAIL_START = "sdk_bind_email_start";
    public static final String SDK_BIND_EMAIL_SUCCESS = "sdk_bind_email_success";
    public static final String SDK_BIND_EMAIL_FAIL = "sdk_bind_email_fail";
    public static final String SDK_BIND_EMAIL_CLOSE = "sdk_bind_email_close";
    public static final String SDK_BIND_EMAIL_BACK = "sdk_bind_email_back";
    public static final String SDK_GO_BROWSER = "sdk_go_browser";
}
