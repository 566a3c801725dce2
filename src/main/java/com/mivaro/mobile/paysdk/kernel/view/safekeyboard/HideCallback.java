/*
 * Callback with one onClose method; PopupCloseAction implements it to dismiss the popup.
 */
package com.mivaro.mobile.paysdk.kernel.view.safekeyboard;

/**
 * 关闭键盘
 *
 */
public interface HideCallback {

    void onClose();
}
