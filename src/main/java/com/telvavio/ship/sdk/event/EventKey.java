package com.telvavio.ship.sdk.event;

/**
 * 打点事件名
 */
public class EventKey {
    public static final String eventKey1 = "sdk_init_start";
    public static final String eventKey2 = "sdk_init_success";
    public static final String eventKey3 = "sdk_init_fail";
    public static final String eventKey4 = "sdk_login_start";
    public static final String eventKey5 = "sdk_quick_login_start";
    public static final String eventKey6 = "sdk_quick_login_success";
    public static final String eventKey7 = "sdk_quick_login_fail";
    public static final String eventKey8 = "sdk_quick_login_to_game";
    public static final String eventKey9 = "sdk_auto_login_start";
    public static final String eventKey10 = "sdk_auto_login_success";
    public static final String eventKey11 = "sdk_auto_login_fail";
    public static final String eventKey12 = "sdk_auto_login_to_game";
    public static final String eventKey38 = "sdk_bind_user_open";
    public static final String eventKey52 = "sdk_bind_email_open";
    public static final String eventKey53 = "sdk_bind_email_start";
    public static final String eventKey54 = "sdk_bind_email_success";
    public static final String eventKey55 = "sdk_bind_email_fail";
    public static final String eventKey58 = "sdk_bind_email_close";
    public static final String eventKey59 = "sdk_bind_email_back";
    public static final String eventKey60 = "sdk_go_browser";
}
