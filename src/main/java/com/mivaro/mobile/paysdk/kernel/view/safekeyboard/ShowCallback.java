/*
 * Callback with one onShow method, for reporting that a keyboard was shown.
 */
package com.mivaro.mobile.paysdk.kernel.view.safekeyboard;

/**
 * 显示键盘
 *
 */
public interface ShowCallback {

    void onShow();
}
