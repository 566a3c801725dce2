/*
 * Links the custom keyboard's confirm key to the set fragment, which hides the keyboard if it is
 * visible.
 */
package com.mivaro.mobile.paysdk.pay.password;

import com.mivaro.mobile.paysdk.pay.common.utils.safekeyboard.KeyboardActionListener;

final class PwdKeyboardHideListener implements KeyboardActionListener {
    final MobilePayPwdSetFragment fragment;

    PwdKeyboardHideListener(MobilePayPwdSetFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onKeyboardAction() {
        fragment.hideKeyboard();
    }
}
