package com.mivaro.mobile.paysdk.pay.activation;

import com.mivaro.mobile.paysdk.pay.common.utils.safekeyboard.KeyboardStateListener;

/**
 * Tells the password field the secure keyboard has closed, so it can update its own state.
 */
final class KeyboardCloseListener implements KeyboardStateListener {

    final EppSetPasswordFragment fragment;

    KeyboardCloseListener(EppSetPasswordFragment param) {
        fragment = param;
    }

    @Override
    public final void onKeyboardState() {
        fragment.passwordEdit.onKeyboardClosed();
    }

}
