/*
 * Null-safe emptiness checks plus a resource string lookup. isAllNotEmpty stops at the first null
 * or empty value and returns true when given no arguments. Whitespace-only text counts as not
 * empty.
 */
package com.telvavio.ship.sdk.utils;

import android.content.Context;

public class StringUtil {

    public static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }

    public static boolean isAllNotEmpty(String... values) {
        for (String value : values) {
            if (isEmpty(value)) {
                return false;
            }
        }
        return true;
    }

    public static String getString(Context context, int resId) {
        return context.getResources().getString(resId);
    }
}
