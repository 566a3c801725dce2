/*
 * Watches the password field of RetrievePwdSetFragment. The next button is enabled only at six or
 * more characters, and input longer than twenty characters is cut back to twenty.
 */
package com.mivaro.mobile.paysdk.kernel.password.retrieve_paypwd;

import android.text.Editable;
import android.text.TextWatcher;

final class PwdSetInputWatcher implements TextWatcher {
    final RetrievePwdSetFragment fragment;

    PwdSetInputWatcher(RetrievePwdSetFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public final void afterTextChanged(Editable s) {
        // Five characters leave the button disabled; six enable it.
        if (fragment.passwordInput.getText().length() >= 6) {
            fragment.nextButton.setEnabled(true);
        } else {
            fragment.nextButton.setEnabled(false);
        }
        // Cutting to 20 calls setText, which runs afterTextChanged again; that second pass sees 20
        // characters and stops.
        if (fragment.passwordInput.getText().length() > 20) {
            fragment.passwordInput.setText(fragment.passwordInput.getText().subSequence(0, 20));
        }
    }
}
