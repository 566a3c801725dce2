/*
 * Safe-keyboard show callback that asks EppSetPasswordFragment to hide its keyboard when fired; it
 * holds only the fragment it was built with.
 */
package com.mivaro.mobile.transfersdk.pay.activation;

import com.mivaro.mobile.transfersdk.pay.common.utils.safekeyboard.OnShowListener;

/**
 * Safe keyboard listener that hides the password keyboard
 */
final class PasswordKeyboardSubmitListener implements OnShowListener {

    final EppSetPasswordFragment passwordFragment;

    PasswordKeyboardSubmitListener(EppSetPasswordFragment fragment) {
        this.passwordFragment = fragment;
    }

    @Override
    public final void onShow() {
        passwordFragment.hideKeyboard();
    }
}
