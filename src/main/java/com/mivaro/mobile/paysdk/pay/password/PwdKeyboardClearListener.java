/*
 * Links the custom keyboard's delete key to the set fragment's password field, removing the last
 * entered digit each time it fires.
 */
package com.mivaro.mobile.paysdk.pay.password;

import com.mivaro.mobile.paysdk.pay.common.utils.safekeyboard.KeyboardStateListener;

final class PwdKeyboardClearListener implements KeyboardStateListener {
    final MobilePayPwdSetFragment fragment;

    PwdKeyboardClearListener(MobilePayPwdSetFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onKeyboardState() {
        fragment.passwordEdit.deleteLast();
    }
}
