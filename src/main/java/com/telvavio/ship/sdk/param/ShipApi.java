/*
 * Holds the SDK's endpoint constants. Three addresses are read from system properties, with
 * built-in defaults, and the payment page address is fixed. The remaining constants are method
 * names that callers pass as the api argument of ShipLoadProxy requests. HttpOk is the stateCode a
 * successful server reply carries.
 */
package com.telvavio.ship.sdk.param;

public class ShipApi {

    /**
     * Compared with the "stateCode" string of each reply. It is not final, so any code can change
     * what counts as success.
     */
    public static String HttpOk = "1";

    /**
     * The properties are read once, when the class loads; setting them afterwards does not change
     * these constants.
     */
    public static final String ERA_ES_URL = System.getProperty("ship.es.url", "https://receiver.sample-studio.example");
    public static final String BASE_URL = System.getProperty("ship.base.url", "https://mp.sample-studio.example");
    public static final String SHIP_SUPER_LOGIN = "sdk.hdycsdk.guestLogin";//游客登录
    public static final String SHIP_THIRD_LOGIN = "sdk.hdycsdk.silentLogin";//谷歌和FB登录
    public static final String SHIP_UP_GAME = "sdk.hdycsdk.versionUpdate";//版本更新
    public static final String SHIP_TRANSLATE = System.getProperty("ship.translate.url", "https://wap.sample-studio.example/google/googleTranslate.php");//翻译
    public static final String SHIP_JH_GAME = "sdk.hdycsdk.initsdk";//具体游戏激活
    public static final String SHIP_FOR_ORDER = "sdk.hdycsdk.fororder";//创建订单
    public static final String SHIP_UPLOAD_GAME = "sdk.hdycsdk.entergame";//上传角色
    public static final String SHIP_PSY_TZ = "sdk.hdycsdk.notification";//谷歌推送
    public static final String SHIP_SUPER_BD = "sdk.hdycsdk.notificationSupplement";//补单
    public static final String SHIP_SUPER_FCM = "sdk.hdycsdk.loginToken";//刷新token
    public static final String SHIP_BIND_THIRD = "sdk.hdycsdk.silentLoginBind";//第三方登录绑定
    public static final String SHIP_EMAIL_BIND = "sdk.hdycsdk.bindEmail";//邮箱绑定
    public static final String SHIP_EMAIL_CODE = "sdk.hdycsdk.sendEmailCode";//邮箱验证码确认
    public static final String SHIP_EMAIL_PWD = "sdk.hdycsdk.updatePwdByEmail";//邮箱重置密码
    public static final String SHIP_PAY_H5 = "https://www.shipsdk-pay.example/newPay/";//H5支付页
    public static final String SHIP_QK_LOGIN = "sdk.hdycsdk.quickLogin";//快速登录

}
