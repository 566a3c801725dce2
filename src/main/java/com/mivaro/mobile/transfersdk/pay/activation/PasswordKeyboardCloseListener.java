package com.mivaro.mobile.transfersdk.pay.activation;

import com.mivaro.mobile.transfersdk.pay.common.utils.safekeyboard.KeyboardEventListener;

/**
 * Safe keyboard listener that forwards the event to the password field
 */
final class PasswordKeyboardCloseListener implements KeyboardEventListener {

    final EppSetPasswordFragment passwordFragment;

    PasswordKeyboardCloseListener(EppSetPasswordFragment fragment) {
        this.passwordFragment = fragment;
    }

    @Override public final void onEvent() {
        // Lets the password field react when the safe keyboard raises its event.
        passwordFragment.passwordEdit.deleteLast();
    }
}
