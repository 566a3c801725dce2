/*
 * Adapter that answers a keyboard hide request by calling hide on the PayNewSafeKeyboard it was
 * built with.
 */
package com.mivaro.mobile.paysdk.pay.common.utils.safekeyboard;

final class KeyboardHideCallback implements  KeyboardHideListener {

    final PayNewSafeKeyboard keyboard;

    KeyboardHideCallback(PayNewSafeKeyboard paySafeKeyboard) {
        this.keyboard = paySafeKeyboard;
    }

    @Override
    public final void onKeyboardHide() {
        this.keyboard.hide();
    }
}
