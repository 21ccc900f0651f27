/*
 * TextView that counts down from 60 in one-second steps once start() is called. A self-posting
 * Runnable does the counting, and the view's own enabled state serves as the running flag.
 */
package com.telvavio.ship.sdk.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 倒计时按钮：start() 后不可点击并显示剩余秒数，结束后恢复原文字
 */
public class CountdownView extends TextView {
    private static final int TOTAL_SECONDS = 60;
    private CharSequence mText;
    private int mLeft;

    private final Runnable mTick = new Runnable() {
        @Override
        public void run() {
            if (mLeft <= 0) {
                setText(mText);
                setEnabled(true);
                return;
            }
            setText(mLeft + "s");
            mLeft--;
            // Trace: start shows 60s, then each second shows one less down to 1s. The next tick
            // finds 0 and restores the saved text, so a run lasts 60 seconds.
            postDelayed(this, 1000);
        }
    };

    public CountdownView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void start() {
        // A disabled view counts as already running, so a second start is ignored.
        if (!isEnabled()) {
            return;
        }
        mText = getText();
        mLeft = TOTAL_SECONDS;
        setEnabled(false);
        mTick.run();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Removing the pending tick stops the loop once the view leaves the window.
        removeCallbacks(mTick);
        super.onDetachedFromWindow();
    }
}
