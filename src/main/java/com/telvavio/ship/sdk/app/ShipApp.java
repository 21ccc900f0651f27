/*
 * Sets up the app process: onCreate stores the application context in a static field, reads the
 * phone language and the manifest app id and channel into ShipParams, builds the global HTTP
 * configuration, then starts the AppsFlyer SDK through AppFlyEvent. The steps depend on order,
 * because the language header is read from ShipParams.phoneLanguage, which must be filled before
 * sHttpConfig runs. Other classes reach the context through getContext.
 */
package com.telvavio.ship.sdk.app;

import android.content.Context;

import androidx.multidex.MultiDexApplication;

import com.telvavio.ship.sdk.event.AppFlyEvent;
import com.telvavio.ship.sdk.http.model.RequestHandler;
import com.telvavio.ship.sdk.http.server.ReleaseServer;
import com.telvavio.ship.sdk.param.ShipParams;
import com.telvavio.ship.sdk.utils.ShipAppUtil;
import com.hjq.http.EasyConfig;

import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

public class ShipApp extends MultiDexApplication {

    /**
     * Global request headers handed to EasyConfig; it holds only the LANGUAGE entry, filled in
     * sHttpConfig.
     */
    HashMap<String, String> headers = new HashMap<>();
    private static Context mAppContext;

    /**
     * Returns null until onCreate has run.
     */
    public static Context getContext() {
        return mAppContext;
    }

    @Override
    public void onCreate() {
        // Assigned before super.onCreate so the static context is ready before anything else in
        // onCreate runs.
        mAppContext = this.getApplicationContext();
        super.onCreate();
        ShipParams.phoneLanguage = ShipAppUtil.getLanguage(mAppContext);
        // Must run before sHttpConfig, whose LANGUAGE header takes ShipParams.phoneLanguage, set
        // on the line above.
        initData();
        sHttpConfig();

        initDeepLink();
        initFacebook();
        initAppFlyer();
        initFireBase();

    }

    /**
     * 读取 AppId 与渠道号（取 "_" 之后的部分）
     */
    private void initData() {
        try {
            String appId = ShipAppUtil.getMetaDataValue(this, "SHIP_APPID");
            String channel = ShipAppUtil.getMetaDataValue(this, "SHIP_CHANNEL");
            // Keeps the text after the first underscore: "ship_123" gives "123", "a_b_c" gives
            // "b_c", and a value without "_" is kept whole because indexOf returns -1 and -1 + 1 =
            // 0. A missing meta-data value throws, the catch prints it, and both fields keep their
            // previous values.
            ShipParams.AppId = appId.substring(appId.indexOf("_") + 1);
            ShipParams.AppChannel = channel.substring(channel.indexOf("_") + 1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initDeepLink() {

    }

    private void initFacebook() {

    }

    private void initAppFlyer() {
        AppFlyEvent.getInstance().initSdk(this);
        AppFlyEvent.getInstance().initAppFly(this, ShipAppUtil.getMetaDataValue(this, "AF_DEV_KEY"));
    }

    private void initFireBase() {

    }


    private void sHttpConfig() {
        headers.put("LANGUAGE", ShipParams.phoneLanguage);
        OkHttpClient mOkHttpClient = new OkHttpClient.Builder()
                .readTimeout(60, TimeUnit.SECONDS)
                .writeTimeout(60, TimeUnit.SECONDS)
                .connectTimeout(60, TimeUnit.SECONDS)
                .build();
        EasyConfig.with(mOkHttpClient)
                // 是否打印日志
                .setLogEnabled(false)
                // 设置服务器配置
                .setServer(new ReleaseServer())
                // 设置请求处理策略
                .setHandler(new RequestHandler(this))
                // 设置请求重试次数
                .setRetryCount(1)
                // 添加全局请求头
                .setHeaders(headers)
                // 启用配置
                .into();
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
    }


}
