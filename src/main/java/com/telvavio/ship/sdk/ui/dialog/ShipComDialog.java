/*
 * Confirmation dialog showing the given message with localized confirm and cancel buttons, each
 * forwarding to the matching OnButtonClickListener method. The caller still has to call show().
 */
package com.telvavio.ship.sdk.ui.dialog;

import android.app.Activity;
import android.app.AlertDialog;

import com.telvavio.ship.sdk.R;

/**
 * 通用确认框
 */
public class ShipComDialog extends AlertDialog {

    public interface OnButtonClickListener {
        void onClickConfirm();

        void onClickCancel();
    }

    /**
     * The listener is only dereferenced when a button is clicked, so a null listener fails at that
     * moment.
     */
    public ShipComDialog(Activity activity, String message, OnButtonClickListener listener) {
        super(activity);
        setMessage(message);
        setButton(BUTTON_POSITIVE, activity.getString(R.string.ship_confirm),
                (dialog, which) -> listener.onClickConfirm());
        setButton(BUTTON_NEGATIVE, activity.getString(R.string.ship_cancel),
                (dialog, which) -> listener.onClickCancel());
    }
}
