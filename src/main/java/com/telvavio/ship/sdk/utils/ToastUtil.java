/*
 * Shows a short toast, silently skipping a null context or a null or empty message.
 */
package com.telvavio.ship.sdk.utils;

import android.content.Context;
import android.widget.Toast;

public class ToastUtil {

    public static void toast(Context context, String msg) {
        if (context != null && !StringUtil.isEmpty(msg)) {
            Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
        }
    }
}
