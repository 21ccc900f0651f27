/*
 * Enables a button only while every watched EditText has non-blank text. textChangeListener
 * attaches one shared TextWatcher to all the fields. After each edit, the watcher rechecks every
 * field, sets the button's enabled state and notifies the change listener. That listener sits in a
 * single static slot, so the page that set it last receives results from every watcher.
 */
package com.telvavio.ship.sdk.utils;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Button;
import android.widget.EditText;

import com.telvavio.ship.sdk.callback.IEditTextChangeListener;

/**
 * 所有输入框都有内容时确认按钮才可用
 */
public class WorksSizeCheckUtil {
    private static IEditTextChangeListener mChangeListener;

    public static void setChangeListener(IEditTextChangeListener changeListener) {
        mChangeListener = changeListener;
    }

    public static class textChangeListener {
        private final Button button;
        private EditText[] editTexts;

        public textChangeListener(Button button) {
            this.button = button;
        }

        public void addAllEditText(EditText... editTexts) {
            this.editTexts = editTexts;
            TextWatcher watcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // The state is recomputed only on edits, so the button keeps its earlier state
                    // until the first change.
                    boolean allFilled = allFilled();
                    button.setEnabled(allFilled);
                    if (mChangeListener != null) {
                        mChangeListener.textChange(allFilled);
                    }
                }
            };
            for (EditText editText : editTexts) {
                editText.addTextChangedListener(watcher);
            }
        }

        private boolean allFilled() {
            for (EditText editText : editTexts) {
                // Trimming makes a field of spaces count as empty, so "  " keeps the button
                // disabled.
                if (editText.getText().toString().trim().isEmpty()) {
                    return false;
                }
            }
            return true;
        }
    }
}
