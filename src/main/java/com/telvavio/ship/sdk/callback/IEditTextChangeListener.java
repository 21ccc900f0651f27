/*
 * WorksSizeCheckUtil calls this after each text edit, saying whether every watched field holds
 * non-blank text.
 */
package com.telvavio.ship.sdk.callback;

public interface IEditTextChangeListener {
    /**
     * @param isSure 所有输入框都有内容
     */
    void textChange(boolean isSure);
}
