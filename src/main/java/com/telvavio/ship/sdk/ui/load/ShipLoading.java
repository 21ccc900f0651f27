/*
 * Static holder for the single progress dialog: showLoading dismisses any current dialog before
 * creating the next one, and stopLoading dismisses the dialog and forgets it.
 */
package com.telvavio.ship.sdk.ui.load;

import android.app.Activity;
import android.app.ProgressDialog;

/**
 * 加载框，同一时间只显示一个
 */
public class ShipLoading {
    private static ProgressDialog sDialog;

    public static void showLoading(Activity activity, String msg, boolean cancelable) {
        stopLoading();
        // With a missing or finishing activity, nothing new is shown, but the old dialog has still
        // been closed.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        sDialog = new ProgressDialog(activity);
        sDialog.setMessage(msg);
        sDialog.setCancelable(cancelable);
        sDialog.show();
    }

    public static void stopLoading() {
        if (sDialog != null) {
            if (sDialog.isShowing()) {
                sDialog.dismiss();
            }
            sDialog = null;
        }
    }
}
