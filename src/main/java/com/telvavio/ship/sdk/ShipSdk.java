/*
 * Acts as the single entry point through which a host game initialises the SDK, logs players in,
 * opens payment, reports roles and tracking events, shows rewarded ads, translates text and waits
 * for deep links. Init copies app and device data into static ShipParams fields, then sends the
 * activation request, the update check and ad setup. The update check alone decides whether
 * initCallback gets success or an "Up" failure, and sets UpdateNow, which later blocks login.
 * Login reopens LoginUi after a confirmed logout, auto-logs in with stored credentials, or
 * requests a quick account, and falls back to LoginUi whenever a reply is unusable. The most
 * recent activity handed in is kept in mShipActivity, and showSdkUi and the deep-link timeout
 * launch from or report with it, so an activity-taking call must come first.
 */
package com.telvavio.ship.sdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.telvavio.ship.sdk.bean.ShipInitBean;
import com.telvavio.ship.sdk.bean.ShipPsyBean;
import com.telvavio.ship.sdk.bean.ShipRoleBean;
import com.telvavio.ship.sdk.callback.ShipAdCallBack;
import com.telvavio.ship.sdk.callback.ShipAdmobCallback;
import com.telvavio.ship.sdk.callback.ShipCallBack;
import com.telvavio.ship.sdk.callback.ShipDeeplinkCallback;
import com.telvavio.ship.sdk.callback.ShipHttpCallback;
import com.telvavio.ship.sdk.callback.ShipHttpCallbackLoad;
import com.telvavio.ship.sdk.callback.ShipSdkInterface;
import com.telvavio.ship.sdk.callback.ShipTransCallBack;
import com.telvavio.ship.sdk.callback.ShipUserCallback;
import com.telvavio.ship.sdk.db.ShipDbUtils;
import com.telvavio.ship.sdk.event.AppFlyEvent;
import com.telvavio.ship.sdk.event.EventKey;
import com.telvavio.ship.sdk.helper.IronAdsHelper;
import com.telvavio.ship.sdk.param.ShipApi;
import com.telvavio.ship.sdk.param.ShipParams;
import com.telvavio.ship.sdk.ui.BindUserUi;
import com.telvavio.ship.sdk.ui.LoginUi;
import com.telvavio.ship.sdk.ui.ServiceUi;
import com.telvavio.ship.sdk.ui.ShipH5PayActivity;
import com.telvavio.ship.sdk.ui.dialog.ShipComDialog;
import com.telvavio.ship.sdk.ui.dialog.ShipUpDialog;
import com.telvavio.ship.sdk.ui.http.EsEventProxy;
import com.telvavio.ship.sdk.ui.http.ShipLoadProxy;
import com.telvavio.ship.sdk.ui.http.ShipProxy;
import com.telvavio.ship.sdk.ui.http.ShipTranProxy;
import com.telvavio.ship.sdk.ui.http.UpProxy;
import com.telvavio.ship.sdk.ui.load.ShipLoading;
import com.telvavio.ship.sdk.utils.DoubleClickSdkUtil;
import com.telvavio.ship.sdk.utils.MD5;
import com.telvavio.ship.sdk.utils.NetWorkUtil;
import com.telvavio.ship.sdk.utils.SharePUtils;
import com.telvavio.ship.sdk.utils.ShipAppUtil;
import com.telvavio.ship.sdk.utils.ShipDeviceUtil;
import com.telvavio.ship.sdk.utils.ShipLogUtil;
import com.telvavio.ship.sdk.utils.StringUtil;
import com.telvavio.ship.sdk.utils.ToastUtil;

import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Most lifecycle hooks of ShipSdkInterface are empty here; only resume, pause and destroy touch
 * the ads helper or shared state.
 */
public class ShipSdk implements ShipSdkInterface {
    private static final String TAG = "ShipSdk";

    private static ShipSdk shipSdk;
    private static final Object OBJECT = new Object();
    /**
     * Overwritten by init, login, pay, logout and exit; showSdkUi always starts LoginUi from this
     * activity, not from the one a network callback was created with.
     */
    private Activity mShipActivity;

    /**
     * Double-checked creation: the lock is taken only while the instance is still null, so every
     * later call returns the same object without synchronising.
     */
    public static ShipSdk getInstance() {
        if (shipSdk == null) {
            synchronized (OBJECT) {
                if (shipSdk == null) {
                    shipSdk = new ShipSdk();
                }
            }
        }
        return shipSdk;
    }

    /**
     * Held as fields because replies arrive later through HTTP callbacks; each new call replaces
     * the previous callback, so only the latest caller is answered.
     */
    public ShipCallBack initCallback;
    public ShipCallBack loginCallback;
    public ShipUserCallback accountCallBack;
    public ShipTransCallBack transCallBack;
    /**
     * Created by initAdmob and dropped by ship_onDestroy; every user of it checks for null first.
     */
    IronAdsHelper ironAdsHelper;

    public void ship_OnCreate(Activity activity) {

    }

    @Override
    public void ship_Init(Activity mActivity, boolean isDebug, String admobId,
                          ShipInitBean params, ShipCallBack initCallback) {
        // Requires a non-null activity and params whose AppId and AppChannel are both non-empty;
        // otherwise initCallback gets the fixed missing-argument failure, so initCallback itself
        // must not be null.
        if (mActivity != null && params != null
                && StringUtil.isAllNotEmpty(params.AppId, params.AppChannel)) {
            mShipActivity = mActivity;
            this.initCallback=initCallback;
            if (NetWorkUtil.isNetWork(mShipActivity)) {
                try {
                    // Cleared so the first ship_Login after init takes the stored-account path
                    // rather than reopening LoginUi.
                    ShipParams.changeUser = false;
                    ShipParams.AppId = params.AppId;
                    ShipParams.AppChannel = params.AppChannel;
                    ShipParams.LogDebug = isDebug;
                    ShipParams.phoneLanguage = ShipAppUtil.getLanguage(mShipActivity);
                    ShipParams.AndroidId = ShipDeviceUtil.getUdid(mShipActivity);
                    ShipParams.afId = AppFlyEvent.getInstance().getFlyerId(mShipActivity);
                    ShipParams.vCode = ShipAppUtil.getAppVersionCode(mShipActivity);
                    ShipParams.bundleId = ShipAppUtil.getAppPackName(mShipActivity);
                    ShipParams.GaId = ShipDeviceUtil.getGoogleAdId(mShipActivity);
                    ShipParams.osVersion = "Android " + Build.VERSION.RELEASE;
                    // A fresh random session id per init, so two inits in one process produce two
                    // sessions.
                    ShipParams.PlaySession = UUID.randomUUID().toString();
                    // Stays false until the update check answers, so a login started before that
                    // reply is not blocked.
                    ShipParams.UpdateNow = false;
                    ShipParams.VersionCode = ShipAppUtil.getAppVersionCode(mShipActivity);
                    // Must follow the assignments above: the activation and quick-login bodies
                    // read AppChannel and AndroidId from ShipParams. The outcome reaches
                    // initCallback from upSdk's reply, not from this method.
                    ship_JiHuo();
                    upSdk(mShipActivity);
                    initAdmob(mShipActivity, admobId);
                    ShipDbUtils.getInstance().createDb(mActivity);
                    ShipLogUtil.d(TAG, "AppId:" + ShipParams.AppId + "\n\nphoneLanguage:"
                            + ShipParams.phoneLanguage);
                } catch (Exception exception) {
                    exception.printStackTrace();
                    initCallback.onInitFail(exception.getMessage());
                }
            } else {
                // Without a network nothing is stored in ShipParams; the same resource string is
                // both toasted and passed to onInitFail.
                ToastUtil.toast(mShipActivity, mShipActivity.getResources()
                        .getString(R.string.ship_network_err));
                initCallback.onInitFail(mShipActivity.getResources()
                        .getString(R.string.ship_network_err));
            }
        } else {
            initCallback.onInitFail("参数为空");
        }
    }

    /**
     * Treats any non-empty reply body as an update URL: UpdateNow becomes true, init fails with
     * "Up" and the update dialog opens. An empty body, a failed request or an exception counts as
     * success, e.g. a reply of "" leads straight to onInitSuccess.
     */
    private void upSdk(Activity mActivity) {
        UpProxy.getInstance().getResult(mActivity, "upSdk", ShipApi.SHIP_UP_GAME,
                new ShipHttpCallback() {
                    @Override
                    public void onSuccess(String result) {
                        try {
                            if (!StringUtil.isEmpty(result)) {
                                ShipParams.UpdateNow = true;
                                initCallback.onInitFail("Up");
                                showUpDialog(mActivity, result);
                            } else {
                                ShipParams.UpdateNow = false;
                                initCallback.onInitSuccess();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            ShipParams.UpdateNow = false;
                            initCallback.onInitSuccess();
                        }
                    }

                    @Override
                    public void onFail(String message) {
                        try {
                            ShipParams.UpdateNow = false;
                            initCallback.onInitSuccess();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * The dialog's action opens the given URL in a browser. If the dialog cannot be built or
     * shown, UpdateNow is cleared and init is reported successful, so login is no longer blocked.
     */
    private void showUpDialog(Activity mActivity, String url) {
        try {
            ShipUpDialog dialog = new ShipUpDialog(mActivity, () -> ShipAppUtil
                    .openUpBrowser(mActivity, url));
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
            initCallback.onInitSuccess();
            ShipParams.UpdateNow = false;
        }
    }

    /**
     * Sends channel and udid and reads the reply's data object. work_url, fbmsg and fb_isopen are
     * copied only when present and non-empty, so missing keys keep earlier values. fb_isopen "1"
     * turns Facebook login on, and any other non-empty value such as "0" turns it off. A parse
     * error after some fields were copied keeps those copies and skips the success event.
     */
    public void ship_JiHuo() {
        ship_customEvent(EventKey.SDK_INIT_START);
        ShipProxy.getInstance().getResult(mShipActivity, "ship_JiHuo", getInitJson(),
                ShipApi.SHIP_JH_GAME, new ShipHttpCallback() {
                    @Override
                    public void onSuccess(String result) {
                        try {
                            JSONObject jsonObject = (new JSONObject(result))
                                    .getJSONObject("data");
                            if (jsonObject.has("work_url")
                                    && !StringUtil.isEmpty(jsonObject.getString("work_url"))) {
                                ShipParams.WorkUrl = jsonObject.getString("work_url");
                            }
                            if (jsonObject.has("fbmsg") && !StringUtil.isEmpty(jsonObject.getString("fbmsg"))){
                                ShipParams.MessengerUrl = jsonObject.getString("fbmsg") ;
                            }
                            if (jsonObject.has("fb_isopen") && !StringUtil.isEmpty(jsonObject.getString("fb_isopen"))) {
                                ShipParams.openFacebookLogin = "1".equals(jsonObject.getString("fb_isopen"));
                            }
                            ship_customEvent(EventKey.SDK_INIT_SUCCESS);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFail(String message) {
                        try {
                            ship_customEvent(EventKey.SDK_INIT_FAIL);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Produces e.g. {"channel":...,"udid":...}; returns an empty string if a put throws, and that
     * empty body is still sent.
     */
    private String getInitJson() {
        JSONObject object = new JSONObject();
        try {
            object.put("channel", ShipParams.AppChannel);
            object.put("udid", ShipParams.AndroidId);
            return object.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }


    @Override
    public void ship_Login(Activity mActivity, ShipCallBack loginCallback) {
        // Sent before every guard, so ignored double clicks and null activities are also counted
        // as login starts.
        ship_customEvent(EventKey.SDK_LOGIN_START);
        if (mActivity != null) {
            // A rapid repeat call returns without calling loginCallback at all.
            if (DoubleClickSdkUtil.isOnDoubleClick()) {
                return;
            }
            // Set by upSdk when an update is pending; every login attempt then fails with "Up"
            // until the dialog path clears it or init runs again.
            if (ShipParams.UpdateNow) {
                loginCallback.onLoginFail("Up");
                return;
            }
            mShipActivity = mActivity;
            if (NetWorkUtil.isNetWork(mShipActivity)) {
                // Stored only on the network path; the no-network and null-activity failures
                // answer the callback passed in directly.
                this.loginCallback = loginCallback;
                // Set by a confirmed logout; the flag is cleared here, so only the next login
                // opens LoginUi and the one after auto-logs in again.
                if (ShipParams.changeUser) {
                    ShipLogUtil.i(TAG, "ship_Login :changeUser");
                    ShipParams.changeUser = false;
                    showSdkUi();
                } else {
                    if (SharePUtils.haveAccount(mShipActivity)) {
                        ShipLogUtil.i(TAG, "ship_Login :Auto login");
                        // Auto login needs both the stored name and password; an account record
                        // missing either falls back to quick login.
                        if (StringUtil.isAllNotEmpty(SharePUtils.userName(mShipActivity), SharePUtils.userPwd(mShipActivity))) {
                            shipAutoLogin(mShipActivity, SharePUtils.userName(mShipActivity), SharePUtils.userPwd(mShipActivity));
                        } else {
                            startQkLogin(mShipActivity);
                        }
                    } else {
                        ShipLogUtil.i(TAG, "ship_Login :no haveAccount");
                        startQkLogin(mShipActivity);
                    }
                }
            } else {
                ToastUtil.toast(mShipActivity, mShipActivity.getResources()
                        .getString(R.string.ship_network_err));
                loginCallback.onLoginFail("网络不可用");
            }
        } else {
            loginCallback.onLoginFail("参数为空");
        }
    }

    /**
     * Success needs user_name, password and sid all non-empty. Then bind flags are reset, a
     * "Quick" register event is sent, and the credentials are saved to the database and
     * SharedPreferences so the next ship_Login auto-logs in. The game receives
     * {"username":...,"sid":...}. A missing field or a parse error opens LoginUi instead of
     * failing loginCallback.
     */
    private void startQkLogin(Activity mActivity) {
        if (mActivity != null) {
            ship_customEvent(EventKey.SDK_QUICK_LOGIN_START);
            ShipProxy.getInstance().getResult(mActivity, "QkLogin",
                    getQuickLoginJson(), ShipApi.SHIP_QK_LOGIN, new ShipHttpCallback() {
                        @Override
                        public void onSuccess(String result) {
                            try {
                                JSONObject obj = (new JSONObject(result))
                                        .getJSONObject("data");
                                String userName = obj.optString("user_name");
                                String sid = obj.optString("sid");
                                String password = obj.optString("password");
                                // Assigned before the completeness check, so even an incomplete
                                // reply overwrites the previous uid.
                                ShipParams.userUid = obj.optString("uid");
                                if (StringUtil.isAllNotEmpty(userName, password, sid)) {
                                    ship_customEvent(EventKey.SDK_QUICK_LOGIN_SUCCESS);
                                    ShipParams.BIND_EMAIL = false;
                                    ShipParams.BIND_FACEBOOK = false;
                                    ShipParams.BIND_GOOGLE = false;
                                    ShipParams.userName = userName;
                                    ShipParams.userPwd = password;
                                    // The register event reads ShipParams.userName and userUid, so
                                    // it must come after both are set above.
                                    ShipSdk.getInstance().ship_userRegister("Quick");
                                    ShipDbUtils.getInstance().insertData(mActivity, ShipParams.userName, ShipParams.userPwd);
                                    SharePUtils.saveAccount(mActivity, ShipParams.userName,
                                            ShipParams.userPwd, ShipParams.userName);
                                    try {
                                        JSONObject object = new JSONObject();
                                        object.put("username", userName);
                                        object.put("sid", sid);
                                        loginCallback.onLoginSuccess(object.toString());
                                        ship_customEvent(EventKey.SDK_QUICK_LOGIN_TO_GAME);
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                        showSdkUi();
                                    }
                                } else {
                                    showSdkUi();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                showSdkUi();
                            }
                        }

                        @Override
                        public void onFail(String message) {
                            try {
                                ship_customEvent(EventKey.SDK_QUICK_LOGIN_FAIL);
                                ToastUtil.toast(mActivity, message);
                                showSdkUi();
                            } catch (Exception e) {
                                e.printStackTrace();
                                showSdkUi();
                            }
                        }
                    });
        } else {
            loginCallback.onLoginFail("参数为空");
        }
    }

    private String getQuickLoginJson() {
        JSONObject object = new JSONObject();
        try {
            object.put("channel", ShipParams.AppChannel);
            object.put("udid", ShipParams.AndroidId);
            return object.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }


    /**
     * Public so a login screen can call it too: when the given activity is a LoginUi it is
     * finished after success. Days logged in are reported first, and the credentials are saved
     * before the sid check, so they are stored even if the reply lacks user_name or sid.
     */
    public void shipAutoLogin(Activity mActivity, String userName, String password) {
        if (mActivity != null) {
            ship_customEvent(EventKey.SDK_AUTO_LOGIN_START);
            ShipProxy.getInstance().getResult(mActivity, "AutoLogin",
                    getLoginJson(userName, password), ShipApi.SHIP_SUPER_LOGIN,
                    new ShipHttpCallback() {
                        @Override
                        public void onSuccess(String result) {
                            try {
                                JSONObject obj = (new JSONObject(result))
                                        .getJSONObject("data");
                                ship_eventUserLogin(obj.optString("login_days"));
                                ShipParams.userUid = obj.optString("uid");
                                ShipParams.userName = userName;
                                ShipParams.userPwd = password;
                                SharePUtils.saveAccount(mActivity,
                                        ShipParams.userName, ShipParams.userPwd,
                                        ShipParams.userName);
                                ShipDbUtils.getInstance().insertData(mActivity,
                                        ShipParams.userName,
                                        ShipParams.userPwd);
                                ship_customEvent(EventKey.SDK_AUTO_LOGIN_SUCCESS);
                                String nName = obj.optString("user_name");
                                String sid = obj.optString("sid");
                                // optInt yields 0 for a missing key, so the flags below are true
                                // only for an explicit 1: isBindFb 1 gives "1" and true, while
                                // absent gives "0" and false.
                                String isBindEmail = String.valueOf(obj.optInt("isBindEmail"));
                                String isBindFb = String.valueOf(obj.optInt("isBindFb"));
                                String isBindGoogle = String.valueOf(obj.optInt("isBindGoogle"));
                                ShipParams.BIND_EMAIL = !StringUtil.isEmpty(isBindEmail) && "1".equals(isBindEmail);
                                ShipParams.BIND_FACEBOOK = !StringUtil.isEmpty(isBindFb) && "1".equals(isBindFb);
                                ShipParams.BIND_GOOGLE = !StringUtil.isEmpty(isBindGoogle) && "1".equals(isBindGoogle);
                                // The name sent to the game is the server's user_name, which need
                                // not match the name used to log in.
                                if (StringUtil.isAllNotEmpty(nName, sid)) {
                                    try {
                                        JSONObject object = new JSONObject();
                                        object.put("username", nName);
                                        object.put("sid", sid);
                                        loginCallback.onLoginSuccess(object.toString());
                                        if (mActivity instanceof LoginUi) {
                                            mActivity.finish();
                                        }
                                        ship_customEvent(EventKey.SDK_AUTO_LOGIN_TO_GAME);
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                        showSdkUi();
                                    }
                                } else {
                                    showSdkUi();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                showSdkUi();
                            }
                        }

                        @Override
                        public void onFail(String message) {
                            try {
                                ship_customEvent(EventKey.SDK_AUTO_LOGIN_FAIL);
                                ToastUtil.toast(mActivity, message);
                                // Any request failure shows the message and sends the user to
                                // LoginUi, where they can enter another account.
                                showSdkUi();
                            } catch (Exception e) {
                                e.printStackTrace();
                                showSdkUi();
                            }
                        }
                    });
        } else {
            loginCallback.onLoginFail("参数为空");
        }
    }

    /**
     * The password goes out only as its MD5 digest under passwd; the plain value is what gets
     * stored locally by the caller.
     */
    private String getLoginJson(String userName, String password) {
        JSONObject object = new JSONObject();
        try {
            object.put("channel", ShipParams.AppChannel);
            object.put("udid", ShipParams.AndroidId);
            object.put("username", userName);
            object.put("passwd", MD5.getMD5String(password));
            return object.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * If LoginUi cannot be started, login fails with "Up", the same text used for a pending
     * update.
     */
    private void showSdkUi() {
        try {
            mShipActivity.startActivity(new Intent(mShipActivity, LoginUi.class));
        } catch (Exception e) {
            e.printStackTrace();
            loginCallback.onLoginFail("Up");
        }
    }

    @Override
    public void ship_onResume(Activity activity) {
        try {
            // Refreshed on every resume so requests built later carry the current device language.
            ShipParams.phoneLanguage = ShipAppUtil.getLanguage(activity);
            if (null != ironAdsHelper) {
                ironAdsHelper.onResume(activity);
            }
            // The flag is cleared only once init has set AppId; before init it stays set.
            if (ShipParams.isCheckGoogleOrder) {
                if (!StringUtil.isEmpty(ShipParams.AppId)) {
                    ShipParams.isCheckGoogleOrder = false;
                }
            }
            ShipLogUtil.i(TAG, "ship_onResume");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void ship_onStart(Activity activity) {
    }

    @Override
    public void ship_onPause(Activity activity) {
        if (null != ironAdsHelper) {
            ironAdsHelper.onPause(activity);
        }
    }

    @Override
    public void ship_onStop(Activity activity) {
    }

    @Override
    public void ship_onDestroy(Activity activity) {
        // Dropping the helper means a later ship_showRewardedAd does nothing until initAdmob runs
        // again.
        ShipLogUtil.i(TAG, "ship_onDestroy");
        if (null != ironAdsHelper) {
            ironAdsHelper = null;
        }
    }

    @Override
    public void ship_onReStart(Activity activity) {
    }

    @Override
    public void ship_onNewIntent(Intent intent) {
    }

    @Override
    public void ship_Psy(Activity mActivity, ShipPsyBean psyBean, ShipCallBack callback) {

        // Checked before the null test, so a quick repeat is ignored even with a null activity.
        if (DoubleClickSdkUtil.isOnDoubleClick()) {
            return;
        }
        if (mActivity != null) {
            mShipActivity = mActivity;
            // Without a network only a toast appears; callback is not called on that path.
            if (NetWorkUtil.isNetWork(mShipActivity)) {
                goBuy(mShipActivity, psyBean);
            } else {
                ToastUtil.toast(mShipActivity, mShipActivity.getResources()
                        .getString(R.string.ship_network_err));
            }
        } else {
            // A null activity is reported through onInitFail, the only failure this method
            // reports.
            callback.onInitFail("参数为空");
        }
    }

    /**
     * Builds the order body from ShipParams and the bean. If a put throws, keys added before it
     * remain and the partial object is still returned.
     */
    private static String getChargeJson(ShipPsyBean psyBean) {
        JSONObject object = new JSONObject();
        try {
            object.put("udid", ShipParams.AndroidId);
            object.put("platform", "android");
            object.put("username", ShipParams.userName);
            object.put("price", psyBean.getAmount());
            object.put("payChannel", ShipParams.PsyChannel);
            object.put("channel", ShipParams.AppChannel);
            object.put("serverId", psyBean.serverId);
            object.put("serverName", psyBean.serverName);
            object.put("goodsID", psyBean.goodsId);
            object.put("goodsName", psyBean.description);
            object.put("roleID", psyBean.roleId);
            object.put("roleName", psyBean.roleName);
            object.put("roleLevel", psyBean.roleLevel);
            object.put("extends", psyBean.appExt2);
            object.put("cpOrder", psyBean.gameOrderId);
            object.put("notifyURL", psyBean.notifyUrl);
            object.put("type", ShipParams.PsyType);
            object.put("payType_id", psyBean.getAppExt2());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object.toString();
    }

    /**
     * Shows a loading view through startLoad and endLoad around the request. On a stateCode equal
     * to ShipApi.HttpOk it stores order_id into the bean's purchaseSerial, and it toasts when
     * googlesku is empty; any other stateCode does nothing.
     */
    private void createOrder(Activity activity, ShipPsyBean psyBean) {
        if (activity != null) {
            ShipLoadProxy.getInstance().getResult(activity, "createOrder", getChargeJson(psyBean),
                    ShipApi.SHIP_FOR_ORDER, new ShipHttpCallbackLoad() {
                        @Override
                        public void onSuccess(String result) {
                            try {
                                String stateCode = (new JSONObject(result))
                                        .getString("stateCode");
                                if (!StringUtil.isEmpty(stateCode)
                                        && stateCode.equals(ShipApi.HttpOk)) {
                                    JSONObject obj = (new JSONObject(result))
                                            .getJSONObject("data");
                                    String productOrderId = obj.optString("order_id");
                                    psyBean.purchaseSerial = productOrderId;
                                    String productId = obj.optString("googlesku");
                                    if (StringUtil.isEmpty(productId)) {
                                        ToastUtil.toast(activity,
                                                activity.getResources()
                                                        .getString(R.string.ship_zf_param_null));
                                    }
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                ToastUtil.toast(activity, e.getMessage());
                            }
                        }

                        @Override
                        public void onFail(String message) {
                            ToastUtil.toast(activity, message);
                        }

                        @Override
                        public void startLoad() {
                            ShipLoading.showLoading(activity, activity.getResources()
                                    .getString(R.string.ship_zf_create_order), false);
                        }

                        @Override
                        public void endLoad() {
                            ShipLoading.stopLoading();
                        }
                    });
        }
    }

    /**
     * putExtra accepts the bean only because it is Serializable or Parcelable; the payment screen
     * reads it under "psyModel".
     */
    private void goBuy(Activity mActivity, ShipPsyBean psyBean) {
        try {
            Intent i = new Intent(mActivity, ShipH5PayActivity.class);
            i.putExtra("psyModel", psyBean);
            mActivity.startActivity(i);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void ship_Logout(Activity mActivity, ShipCallBack logoutCallBack) {
        if (DoubleClickSdkUtil.isOnDoubleClick()) {
            return;
        }
        if (mActivity != null) {
            mShipActivity = mActivity;
            // Only a confirmed dialog sets changeUser and calls onLogOut; cancelling leaves the
            // session as is and calls nothing.
            new ShipComDialog(mShipActivity, mShipActivity.getResources()
                    .getString(R.string.ship_logout_msg), new ShipComDialog.OnButtonClickListener() {
                @Override
                public void onClickConfirm() {
                    ShipParams.changeUser = true;
                    logoutCallBack.onLogOut();
                }

                @Override
                public void onClickCancel() {

                }
            }).show();
        } else {
            logoutCallBack.onInitFail("参数为空");
        }
    }

    @Override
    public void ship_Exit(Activity mActivity, ShipCallBack exitCallBack) {
        if (DoubleClickSdkUtil.isOnDoubleClick()) {
            return;
        }
        if (mActivity != null) {
            mShipActivity = mActivity;
            // Only a confirmed dialog calls onExitGame; cancel closes the dialog without any
            // callback.
            new ShipComDialog(mShipActivity, mShipActivity.getResources()
                    .getString(R.string.ship_exit_msg), new ShipComDialog.OnButtonClickListener() {
                @Override
                public void onClickConfirm() {
                    exitCallBack.onExitGame();
                }

                @Override
                public void onClickCancel() {

                }
            }).show();
        } else {
            exitCallBack.onInitFail("参数为空");
        }
    }

    @Override
    public void ship_upRole(Activity mActivity, ShipRoleBean roleBean) {
        // Fire-and-forget: both reply handlers are empty, and a null activity sends nothing.
        if (mActivity != null) {
            ShipProxy.getInstance().getResult(mActivity, "upRoleInfo", getRoleJson(roleBean),
                    ShipApi.SHIP_UPLOAD_GAME, new ShipHttpCallback() {
                        @Override
                        public void onSuccess(String result) {

                        }

                        @Override
                        public void onFail(String message) {

                        }
                    });
        }
    }

    /**
     * roleVip is sent as payLevel and the device id as imeiCode; an exception yields an empty
     * body.
     */
    private String getRoleJson(ShipRoleBean roleBean) {
        JSONObject object = new JSONObject();
        try {
            object.put("channel", ShipParams.AppChannel);
            object.put("imeiCode", ShipParams.AndroidId);
            object.put("uid", roleBean.uId);
            object.put("userName", ShipParams.userName);
            object.put("serverId", roleBean.serverId);
            object.put("serverName", roleBean.serverName);
            object.put("roleID", roleBean.roleId);
            object.put("roleName", roleBean.roleName);
            object.put("roleLevel", roleBean.roleLevel);
            object.put("payLevel", roleBean.roleVip);
            return object.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Maps the server's login_days to a tracking event: "2", "3", "7" and "14" have their own
     * names, "30" becomes MLY_Login, and anything else, including the empty string optString
     * returns for a missing key, becomes other_DayS_login. A null days throws in the switch and is
     * swallowed.
     */
    public void ship_eventUserLogin(String days) {
        try {
            switch (days) {
                case "2":
                    AppFlyEvent.getInstance().keepSuperPost("DayS_2_login", days);
                    break;
                case "3":
                    AppFlyEvent.getInstance().keepSuperPost("DayS_3_login", days);
                    break;
                case "7":
                    AppFlyEvent.getInstance().keepSuperPost("DayS_7_login", days);
                    break;
                case "14":
                    AppFlyEvent.getInstance().keepSuperPost("DayS_14_login", days);
                    break;
                case "30":
                    AppFlyEvent.getInstance().keepSuperPost("MLY_Login", days);
                    break;
                default:
                    AppFlyEvent.getInstance().keepSuperPost("other_DayS_login", days);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void ship_userRegister(String registerType) {
        try {
            AppFlyEvent.getInstance().registerSuperPost(ShipParams.userName, ShipParams.userUid, registerType);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void ship_onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    /**
     * Sends the revenue event in USD, then a custom event with every dot replaced by an
     * underscore, e.g. "4.99" becomes Buy4_99 and "10" becomes Buy10. A null price throws and is
     * swallowed.
     */
    public void ship_eventPurchase(String price, String billNo) {
        try {
            AppFlyEvent.getInstance().czSuperPost(price, billNo, "USD");
            if (price.contains(".")) {
                price = price.replace(".", "_");
                ship_customEvent("Buy" + price);
            } else {
                ship_customEvent("Buy" + price);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Exceptions are swallowed so a tracking failure never interrupts the login, pay or init flow
     * that calls this.
     */
    public void ship_customEvent(String eventName) {
        try {
            AppFlyEvent.getInstance().customSuperEvent(eventName);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Keeps the callback in accountCallBack for the bind screen, then opens BindUserUi on the UI
     * thread so this can be called from any thread.
     */
    public void ship_sdkUserBind(Activity activity, ShipUserCallback cb
    ) {
        if (activity == null || cb == null) {
            return;
        }
        if (DoubleClickSdkUtil.isOnDoubleClick()) {
            return;
        }
        this.accountCallBack = cb;
        activity.runOnUiThread(() -> {
            ship_customEvent(EventKey.SDK_BIND_USER_OPEN);
            activity.startActivity(new Intent(activity, BindUserUi.class));
        });
    }

    public void ship_sdkFcmToken(Activity activity) {

    }

    /**
     * Delegates with an empty cType, so ship_sdkGoBrowser takes the action branch and opens
     * ShipApi.SHIP_PAY_H5.
     */
    public void ship_sdkGoGooglePlay(Activity activity, String googlePayId) {
        if (activity == null) {
            return;
        }
        ship_sdkGoBrowser(activity, "", ShipApi.SHIP_PAY_H5);
    }

    /**
     * cType "Messenger" opens ServiceUi, otherwise a non-empty action opens in the browser, and an
     * empty action only shows a failure toast.
     */
    public void ship_sdkGoBrowser(Activity activity, String cType, String action) {
        if (activity == null) {
            return;
        }
        try {
            if (DoubleClickSdkUtil.isOnDoubleClick()) {
                return;
            }
            ship_customEvent(EventKey.SDK_GO_BROWSER);
            if (!StringUtil.isEmpty(cType) && "Messenger".equals(cType)) {
                activity.runOnUiThread(() -> {
                    activity.startActivity(new Intent(activity, ServiceUi.class));
                });
            } else if (!StringUtil.isEmpty(action)) {
                ShipAppUtil.openSuperBrowser(activity, action);
            } else {
                ToastUtil.toast(activity, activity.getString(R.string.ship_open_browser_fail));
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Unlike the other guarded methods, a double click here reports onTransFail instead of
     * returning silently. An empty target defaults to "en", and empty content fails without any
     * request.
     */
    public void ship_translateForGoogle(Activity activity, String content, String target, ShipTransCallBack callBack) {
        if (activity == null || callBack == null) {
            return;
        }
        try {
            this.transCallBack = callBack;
            if (DoubleClickSdkUtil.isOnDoubleClick()) {
                transCallBack.onTransFail();
                return;
            }
            target = StringUtil.isEmpty(target) ? "en" : target;
            if (!StringUtil.isEmpty(content)) {
                translateSdk(activity, content, target, callBack);
            } else {
                transCallBack.onTransFail();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private String getTranJson(String target, String content) {
        JSONObject object = new JSONObject();
        try {
            object.put("channel", ShipParams.AppChannel);
            object.put("udid", ShipParams.AndroidId);
            object.put("gameid", ShipParams.AppId);
            object.put("targetLanguage", target);
            object.put("text", content);
            return object.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Success needs stateCode equal to ShipApi.HttpOk and a non-empty data string. getString
     * throws if stateCode, message or data is missing, which also ends in onTransFail. Otherwise
     * the server message is toasted, or a default text when it is empty.
     */
    private void translateSdk(Activity mActivity, String content, String target, ShipTransCallBack callBack) {
        ShipTranProxy.getInstance().getResult(mActivity, "translate", getTranJson(target, content),
                new ShipHttpCallbackLoad() {
                    @Override
                    public void onSuccess(String result) {
                        try {
                            JSONObject object = new JSONObject(result);
                            String stateCode = object.getString("stateCode");
                            String msg = object.getString("message");
                            String transContent = object.getString("data");
                            if (!StringUtil.isEmpty(stateCode)
                                    && stateCode.equals(ShipApi.HttpOk)
                                    && !StringUtil.isEmpty(transContent)) {
                                callBack.onTransSuccess(transContent);
                            } else {
                                if (!StringUtil.isEmpty(msg)) {
                                    ToastUtil.toast(mActivity, msg);
                                } else {
                                    ToastUtil.toast(mActivity,
                                            StringUtil.getString(mActivity, R.string.ship_tran_fail));
                                }
                                callBack.onTransFail();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            callBack.onTransFail();
                        }
                    }

                    @Override
                    public void onFail(String message) {
                        try {
                            ToastUtil.toast(mActivity, message);
                            callBack.onTransFail();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void startLoad() {
                        ShipLoading.showLoading(mActivity, "", true);
                    }

                    @Override
                    public void endLoad() {
                        ShipLoading.stopLoading();
                    }
                });
    }

    /**
     * Each call builds a new helper and replaces the previous one; its results go to
     * shipAdCallback.
     */
    public void initAdmob(Activity activity, String admobId) {
        ironAdsHelper = new IronAdsHelper();
        ironAdsHelper.initAds(activity, admobId, shipAdCallback);
    }

    ShipAdmobCallback admobCallbacks;

    /**
     * Forwards ad results to whichever callback the latest ship_showRewardedAd stored in
     * admobCallbacks.
     */
    ShipAdCallBack shipAdCallback = new ShipAdCallBack() {
        @Override
        public void onAdShowFail(int i) {
            Log.d(TAG, "ship_showRewardedAd:" + i);
            admobCallbacks.onAdFailedToShow(i);
        }

        @Override
        public void onUserEarnedReward() {
            Log.d(TAG, "ship_showRewardedAd:onUserEarnedReward");
            admobCallbacks.onUserEarnedReward();
        }
    };

    public void ship_showRewardedAd(Activity activity, String key, ShipAdmobCallback callback) {
        if (activity != null && callback != null) {
            // new Handler() binds to the calling thread's Looper, so this must be called on a
            // thread that has one. When the helper is null, nothing is shown and the callback is
            // neither stored nor called.
            new Handler().post(() -> {
                if (null != ironAdsHelper) {
                    admobCallbacks = callback;
                    Toast.makeText(activity, activity.
                            getString(R.string.ship_ad_load), Toast.LENGTH_SHORT).show();
                    ironAdsHelper.showAdsReward();
                }
                Log.d(TAG, "ship_showRewardedAd");
            });
        } else {
            Log.d(TAG, "ship__mMainActivity is null");
        }
    }

    private ShipDeeplinkCallback timeoutDeeplinkCallback;
    /** How long a deep link may take to arrive: AppsFlyer's own deep-link wait. */
    static final long DEEP_LINK_TIMEOUT = 3000;
    /**
     * Built with the Looper of the thread that created the singleton. When the delayed message
     * arrives and setHasDeepSuc(true) has not been called, a timeout event is reported with
     * mShipActivity and onDeepError("time out") is sent.
     */
    Handler dlHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (!isHasDeepSuc()) {
                if (timeoutDeeplinkCallback != null) {
                    ShipSdk.getInstance().privateEsEventReport(mShipActivity, "handler", "deep_link_timeout", "time out");
                    timeoutDeeplinkCallback.onDeepError("time out");
                }
            }
        }
    };

    /**
     * Keeps an activity set earlier rather than replacing it, and schedules the success check
     * DEEP_LINK_TIMEOUT ms (3000) later; a deep link must call setHasDeepSuc(true) before then.
     */
    public void ship_DeepLink(Activity activity, ShipDeeplinkCallback deepLinkCallback) {
        if (mShipActivity == null) {
            mShipActivity = activity;
        }
        this.timeoutDeeplinkCallback = deepLinkCallback;
        dlHandler.sendEmptyMessageDelayed(1, DEEP_LINK_TIMEOUT);
    }

    /**
     * Read only by the deep-link timeout handler; other code marks success through the setter.
     */
    private boolean hasDeepSuc = false;

    public boolean isHasDeepSuc() {
        return hasDeepSuc;
    }

    public void setHasDeepSuc(boolean hasDeepSuc) {
        this.hasDeepSuc = hasDeepSuc;
    }

    private boolean hasDeepFail = false;

    public boolean isHasDeepFail() {
        return hasDeepFail;
    }

    public void setHasDeepFail(boolean hasDeepFail) {
        this.hasDeepFail = hasDeepFail;
    }

    private void eraEsEventReport(Activity activity, String class_name, String data) {
    }

    /**
     * Sends {"class_name":...,"data":...} under the given event name; if building the JSON fails,
     * the report is dropped.
     */
    public void privateEsEventReport(Activity activity, String className, String eventName, String data) {
        try {
            JSONObject properties = new JSONObject();
            properties.put("class_name", className);
            properties.put("data", data);
            EsEventProxy.getInstance().getResult(activity, eventName, properties.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
