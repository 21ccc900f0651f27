/*
 * Email and verification-code checks that return false after showing the toast for the first rule
 * that fails, in this order: empty email, email pattern, empty code.
 */
package com.telvavio.ship.sdk.utils;

import android.content.Context;
import android.util.Patterns;

import com.telvavio.ship.sdk.R;

/**
 * 输入检查，不通过时提示
 */
public class UserCheckUtil {

    public static boolean checkEmail(Context context, String email) {
        if (StringUtil.isEmpty(email)) {
            ToastUtil.toast(context, context.getString(R.string.ship_email_empty));
            return false;
        }
        // Patterns.EMAIL_ADDRESS must match the whole string, so an address with surrounding
        // spaces fails unless the caller trims it first.
        if (!Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
            ToastUtil.toast(context, context.getString(R.string.ship_email_err));
            return false;
        }
        return true;
    }

    public static boolean checkEmailAndCode(Context context, String email, String code) {
        if (!checkEmail(context, email)) {
            return false;
        }
        if (StringUtil.isEmpty(code)) {
            ToastUtil.toast(context, context.getString(R.string.ship_code_empty));
            return false;
        }
        return true;
    }
}
