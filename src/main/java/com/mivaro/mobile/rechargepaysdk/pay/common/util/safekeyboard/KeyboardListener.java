/*
 * Single-method callback; SafeKeyboardPopWindow.setKeyboardListener hands it to the keyboard
 * view's setOnKeyClickListener.
 */
package com.mivaro.mobile.rechargepaysdk.pay.common.util.safekeyboard;

public interface KeyboardListener {

    public void onConfirm();
}
