/*
 * Clear callback for the secure keyboard; it empties the MobilePayPwdSetFragment entry field
 * through pwdEditText.clear().
 */
package com.mivaro.mobile.paysdk.kernel.password.retrieve_paypwd;

import com.mivaro.mobile.paysdk.kernel.view.safekeyboard.ClearCallback;

final class PwdSetKeyboardCloseListener implements ClearCallback {
    final MobilePayPwdSetFragment fragment;

    PwdSetKeyboardCloseListener(MobilePayPwdSetFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClear() {
        fragment.pwdEditText.clear();
    }
}
