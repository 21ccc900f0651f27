/*
 * Keeps one last-login record in the private ship_account preferences file. saveAccount overwrites
 * name, pwd and showName together, and the readers return an empty string when nothing was saved.
 */
package com.telvavio.ship.sdk.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 保存最近登录的账号
 */
public class SharePUtils {
    private static final String FILE = "ship_account";

    private static SharedPreferences sp(Context context) {
        return context.getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }

    public static void saveAccount(Context context, String name, String pwd, String showName) {
        // apply() writes to disk asynchronously, but reads in the same process see the new values
        // at once.
        sp(context).edit().putString("name", name).putString("pwd", pwd)
                .putString("showName", showName).apply();
    }

    public static boolean haveAccount(Context context) {
        return !StringUtil.isEmpty(userName(context));
    }

    public static String userName(Context context) {
        return sp(context).getString("name", "");
    }

    public static String userPwd(Context context) {
        return sp(context).getString("pwd", "");
    }
}
