/*
 * Forwards the secure keyboard's action key to the set-password fragment, which hides the
 * keyboard; no input is read or changed here.
 */
package com.mivaro.mobile.paysdk.pay.activation;

import com.mivaro.mobile.paysdk.pay.common.utils.safekeyboard.KeyboardActionListener;

final class SetPasswordKeyboardListener implements KeyboardActionListener {

    final EppSetPasswordFragment fragment;

    SetPasswordKeyboardListener(EppSetPasswordFragment epSetPasswordFragment) {
        fragment = epSetPasswordFragment;
    }

    @Override
    public final void onKeyboardAction() {
        fragment.hideKeyboard();
    }

}
