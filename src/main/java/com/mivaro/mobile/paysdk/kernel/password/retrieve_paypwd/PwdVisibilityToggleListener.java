/*
 * Flips the passwordVisible flag of RetrievePwdSetFragment on each click, then calls
 * togglePasswordVisibility, which reads the flag to switch the text masking and the icon.
 */
package com.mivaro.mobile.paysdk.kernel.password.retrieve_paypwd;

import android.view.View;

final class PwdVisibilityToggleListener implements View.OnClickListener {
    final RetrievePwdSetFragment fragment;

    PwdVisibilityToggleListener(RetrievePwdSetFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        // The flag must change before the call below, because togglePasswordVisibility reads the
        // new value.
        if (fragment.passwordVisible) {
            fragment.passwordVisible = false;
        } else {
            fragment.passwordVisible = true;
        }
        fragment.togglePasswordVisibility();
    }
}
