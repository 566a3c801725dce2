package com.mivaro.mobile.paysdk.pay.activation;

import com.mivaro.mobile.paysdk.pay.common.utils.safekeyboard.KeyboardStateListener;

/**
 * Delete key of the secure keyboard: takes the last digit off the password field.
 */
final class KeyboardCloseListener implements KeyboardStateListener {

    final EppSetPasswordFragment fragment;

    KeyboardCloseListener(EppSetPasswordFragment param) {
        fragment = param;
    }

    @Override
    public final void onKeyboardState() {
        fragment.passwordEdit.deleteLast();
    }

}
