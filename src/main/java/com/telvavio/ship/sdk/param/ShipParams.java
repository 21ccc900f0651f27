/*
 * Global mutable SDK state held in static fields that any class can read or write. It covers
 * device and app identifiers, the signed-in user and role, payment settings, and flags for login
 * and account binding. Apart from these defaults, the values are set elsewhere: AppFlyEvent caches
 * the AppsFlyer id in afId, and BindEmailUi reads the user fields and writes the email flags.
 */
package com.telvavio.ship.sdk.param;

public class ShipParams {

    public static String sdkVersion = "1.0.6";//sdk版本

    public static String GaId;
    public static String AndroidId;
    public static String AppChannel;
    public static String AppId;
    public static long VersionCode = 0;
    public static String manufacturer;
    public static String osVersion;
    public static String userName;
    /**
     * userName and userUid go into the email bind request. userPwd is saved together with the
     * bound email as an account.
     */
    public static String userPwd;
    public static String userUid;

    public static String roleId = "";
    public static String roleLevel = "";
    public static String serverId = "";

    public static String bundleId;
    public static String serverName = "";
    public static String roleName = "";

    public static String PlatformGoogleLogin = "5";//google登录
    public static String PlatformFbLogin = "3";//fb登录
    /**
     * Null until AppFlyEvent.getFlyerId fills it; that method only stores a non-empty value when
     * the library returns one.
     */
    public static String afId; //AppsFlyerID

    public static String PlaySession = "";
    public static String PsyType = "google";
    public static String PsyChannel = "23";
    public static String payLevel = "";

    public static String WorkUrl = "http://sample-studio.example/service.html";
    public static String MessengerUrl = "https://m.me/samplestudio";

    public static String phoneLanguage = "zh_ft";//繁体中文

    public static boolean changeUser = false;

    public static long vCode = 0;
    public static boolean UpdateNow = false;

    public static boolean isFacebookLogin = false;
    public static boolean isGoogleLogin = false;

    public static boolean openFacebookLogin = true;//可以更新Facebook登录

    public static boolean isCheckGoogleOrder = true;

    public static String fieldString = "id,name,email,token_for_business";

    public static boolean BIND_FACEBOOK = false;
    public static boolean BIND_GOOGLE = false;
    public static boolean BIND_EMAIL = false;
    /**
     * Reset to false each time BindEmailUi opens. It is set to true, together with BIND_EMAIL,
     * only after the server accepts a bind.
     */
    public static boolean BIND_EMAIL_SUCCESS = false;

    public static boolean LogDebug = true;
}
