/*
 * Single-method callback invoked when a keyboard or popup should close.
 */
package com.mivaro.mobile.transfersdk.pay.common.utils.safekeyboard;

public interface KeyboardCloseListener {
    public void onClose();
}
