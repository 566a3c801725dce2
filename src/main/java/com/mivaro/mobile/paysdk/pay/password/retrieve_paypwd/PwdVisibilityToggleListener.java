/*
 * Toggles whether the set-password field shows its text. It flips the fragment's flag and then
 * asks the fragment to apply it.
 */
package com.mivaro.mobile.paysdk.pay.password.retrieve_paypwd;

import android.view.View;

final class PwdVisibilityToggleListener implements View.OnClickListener {
    final RetrievePwdSetFragment fragment;

    PwdVisibilityToggleListener(RetrievePwdSetFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        // The flag must be flipped before togglePasswordVisibility runs, because that method reads
        // the updated value.
        if(fragment.passwordVisible)
            fragment.passwordVisible = false;
        else
            fragment.passwordVisible = true;
        fragment.togglePasswordVisibility();
    }
}
