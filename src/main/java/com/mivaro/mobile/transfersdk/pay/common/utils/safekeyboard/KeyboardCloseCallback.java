/*
 * Close callback that only hides the given safe keyboard view when onClose fires.
 */
package com.mivaro.mobile.transfersdk.pay.common.utils.safekeyboard;

final class KeyboardCloseCallback implements KeyboardCloseListener {
    final TransferPayNewSafeKeyboard keyboard;

    KeyboardCloseCallback(TransferPayNewSafeKeyboard keyboard) {
        this.keyboard = keyboard;
    }

    @Override
    public final void onClose() {
        keyboard.hide();
    }
}
