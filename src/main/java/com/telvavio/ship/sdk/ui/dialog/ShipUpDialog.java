/*
 * Update prompt with one localized button that calls onClickUp. Because of setCancelable(false),
 * back presses and outside touches cannot dismiss it, which leaves that button as the only way
 * out.
 */
package com.telvavio.ship.sdk.ui.dialog;

import android.app.Activity;
import android.app.AlertDialog;

import com.telvavio.ship.sdk.R;

/**
 * 强制更新提示框，不可取消
 */
public class ShipUpDialog extends AlertDialog {

    public interface OnUpClickListener {
        void onClickUp();
    }

    public ShipUpDialog(Activity activity, OnUpClickListener listener) {
        super(activity);
        setCancelable(false);
        setMessage(activity.getString(R.string.ship_up_msg));
        setButton(BUTTON_POSITIVE, activity.getString(R.string.ship_up_now),
                (dialog, which) -> listener.onClickUp());
    }
}
