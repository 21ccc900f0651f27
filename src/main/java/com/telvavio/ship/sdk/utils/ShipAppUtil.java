/*
 * Static helpers for app and device facts: the locale tag, version code, package name, manifest
 * meta-data and a time stamp, plus opening URLs outside the app. Lookup failures are logged and
 * turned into 0 or an empty string instead of being thrown.
 */
package com.telvavio.ship.sdk.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class ShipAppUtil {

    /**
     * 手机语言，如 zh_CN、en_US
     */
    public static String getLanguage(Context context) {
        Locale locale = context.getResources().getConfiguration().getLocales().get(0);
        // A locale with no country gives only the language, so the result is fr rather than fr_.
        return locale.getCountry().isEmpty() ? locale.getLanguage()
                : locale.getLanguage() + "_" + locale.getCountry();
    }

    @SuppressWarnings("deprecation")
    public static long getAppVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return 0;
        }
    }

    public static String getAppPackName(Context context) {
        return context.getPackageName();
    }

    /**
     * 读取 AndroidManifest 中 application 的 meta-data
     */
    public static String getMetaDataValue(Context context, String key) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = info.metaData;
            // A present value is turned into text by String.valueOf, so an int 5 becomes "5" and
            // an absent key becomes "null". Only a missing meta-data bundle gives "".
            return metaData == null ? "" : String.valueOf(metaData.get(key));
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * 在浏览器中打开版本更新地址
     */
    public static void openUpBrowser(Activity activity, String url) {
        openSuperBrowser(activity, url);
    }

    public static void openSuperBrowser(Activity activity, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // FLAG_ACTIVITY_NEW_TASK starts the viewer in its own task rather than on top of the
        // calling page.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
    }

    /**
     * 当前时间 yyyy-MM-dd HH:mm:ss.SSS
     */
    public static String getTrueTimeNow() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(new Date());
    }
}
