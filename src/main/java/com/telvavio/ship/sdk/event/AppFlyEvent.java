/*
 * Wraps the AppsFlyer SDK in a singleton that is created on first use. initSdk stores the context
 * that every later event uses. initAppFly registers a listener and starts tracking, and getFlyerId
 * caches the device's AppsFlyer id in ShipParams.afId. Each public report method builds a map of
 * string attributes under a fixed or caller-given event name and passes it to eventTrack, which
 * logs it through AppsFlyerLib. Reporting exceptions are printed and swallowed, so a failed report
 * never reaches the caller.
 */
package com.telvavio.ship.sdk.event;

import android.content.Context;

import com.appsflyer.AppsFlyerConversionListener;
import com.appsflyer.AppsFlyerLib;
import com.telvavio.ship.sdk.param.ShipParams;
import com.telvavio.ship.sdk.utils.ShipLogUtil;
import com.telvavio.ship.sdk.utils.StringUtil;

import java.util.HashMap;
import java.util.Map;

public class AppFlyEvent {

    private final String LOG_TAG = "AppFlyEvent";

    /**
     * Set only by initSdk, and only when it is given a non-null context; until then it is null.
     * Every logged event uses it.
     */
    Context mContext;

    private static AppFlyEvent instance;

    /**
     * Builds the instance on the first call and returns that same object afterwards, without any
     * locking.
     */
    public static AppFlyEvent getInstance() {
        if (instance == null)
            instance = new AppFlyEvent();
        return instance;
    }

    private AppFlyEvent() {

    }

    public void initSdk(Context context) {
        try {
            ShipLogUtil.d(LOG_TAG, "initSdk");
            if (context != null) {
                mContext = context;
            } else {
                ShipLogUtil.d(LOG_TAG, "initSdk Fail");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //第一步：初始化sdk
    public void initAppFly(Context context, String devKey) {
        // Success with conversion data is ignored; the other three callbacks only write to the
        // log.
        AppsFlyerConversionListener conversionListener = new AppsFlyerConversionListener() {
            @Override
            public void onConversionDataSuccess(Map<String, Object> conversionData) {
            }

            @Override
            public void onConversionDataFail(String errorMessage) {
                ShipLogUtil.d(LOG_TAG, "error getting conversion data: " + errorMessage);
            }

            @Override
            public void onAppOpenAttribution(Map<String, String> attributionData) {
                for (String attrName : attributionData.keySet()) {
                    ShipLogUtil.d(LOG_TAG, "attribute: " + attrName + " = " + attributionData.get(attrName));
                }
            }

            @Override
            public void onAttributionFailure(String errorMessage) {
                ShipLogUtil.d(LOG_TAG, "error onAttributionFailure : " + errorMessage);
            }
        };
        // init runs before start, and the library's own debug logging is switched off before
        // tracking begins.
        AppsFlyerLib.getInstance().init(devKey, conversionListener, context);
        AppsFlyerLib.getInstance().setDebugLog(false);
        AppsFlyerLib.getInstance().start(context);
    }

    /**
     * Returns the cached id if there is one. Otherwise it asks AppsFlyerLib, stores the answer in
     * ShipParams.afId and returns "" in place of an empty id. For example, if afId is null and the
     * library also returns null, afId stays null, "" is returned, and the next call asks the
     * library again.
     */
    public String getFlyerId(Context context) {
        if (StringUtil.isEmpty(ShipParams.afId)) {
            ShipParams.afId = AppsFlyerLib.getInstance().getAppsFlyerUID(context);
        } else {
            return ShipParams.afId;
        }
        if (StringUtil.isEmpty(ShipParams.afId)) {
            return "";
        }
        return ShipParams.afId;
    }

    public void setUserId(String userId) {
        AppsFlyerLib.getInstance().setCustomerUserId(userId);
    }

    /**
     * 教程完成上报
     */
    public void successTutorialSuperPost() {
        try {
            Map<String, Object> eventValue = new HashMap<String, Object>();
            String key = "af_tutorial_completion";
            eventTrack(key, eventValue);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 注册上报
     */
    public void registerSuperPost(String accountName, String userId, String registerType) {
        try {
            Map<String, Object> eventValue = new HashMap<String, Object>();
            eventValue.put("userName", accountName);
            eventValue.put("userId", userId);
            eventValue.put("mode", registerType);
            String key = "af_complete_registration";
            eventTrack(key, eventValue);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 留存率自定义事件
     */
    public void keepSuperPost(String keepName, String keepDays) {
        // The caller's keepName is the event name, and the day count is sent as a string under
        // "loginDays".
        try {
            Map<String, Object> eventValue = new HashMap<String, Object>();
            eventValue.put("loginDays", keepDays);
            eventTrack(keepName, eventValue);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 充值自定义事件
     */
    public void czSuperPost(String price, String billNo, String currency) {
        // The price string goes under both af_price and af_revenue. The bill number becomes the
        // order id.
        try {
            Map<String, Object> eventValue = new HashMap<String, Object>();
            eventValue.put("af_price", price);
            eventValue.put("af_revenue", price);
            eventValue.put("af_currency", currency);
            eventValue.put("af_order_id", billNo);
            String key = "af_purchase";
            eventTrack(key, eventValue);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 自定义事件
     */
    public void customSuperEvent(String eventName) {
        // Sends the named event with an empty attribute map.
        try {
            Map<String, Object> eventValue = new HashMap<String, Object>();
            eventTrack(eventName, eventValue);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * @param eventName  事件名称
     * @param eventValue 事件属性
     */
    private void eventTrack(String eventName, Map<String, Object> eventValue) {
        // The stored mContext is used here, not a context argument, so initSdk must run before any
        // report.
        try {
            AppsFlyerLib.getInstance().logEvent(mContext, eventName, eventValue);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
