/*
 * When the secure keyboard reports that it is shown, calls hideKeyboard on the
 * MobilePayPwdSetFragment that owns this listener.
 */
package com.mivaro.mobile.paysdk.kernel.password.retrieve_paypwd;

import com.mivaro.mobile.paysdk.kernel.view.safekeyboard.ShowCallback;

final class PwdSetKeyboardListener implements ShowCallback {
    final MobilePayPwdSetFragment fragment;

    PwdSetKeyboardListener(MobilePayPwdSetFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onShow() {
        fragment.hideKeyboard();
    }
}
