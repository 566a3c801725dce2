/*
 * Enables the set-password submit button only when the password, occupation label, region label
 * and street address are all non-empty. The check repeats after every edit to any field it
 * watches.
 */
package com.mivaro.mobile.rechargepaysdk.pay.activation;

import android.text.Editable;
import android.text.TextWatcher;

final class SetPasswordTextWatcher implements TextWatcher {
    final EppSetPasswordFragment owner;

    SetPasswordTextWatcher(EppSetPasswordFragment fragment) {
        owner = fragment;
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        // Lengths are tested without trimming, so a field holding only spaces counts as filled; an
        // address of " " still allows submit.
        if (owner.passwordEdit.getText().toString().length() == 0 ||
                owner.occupationText.getText().toString().length() == 0 ||
                owner.addressText.getText().toString().length() == 0 ||
                owner.addressEdit.getText().toString().length() == 0) {
            owner.submitButton.setEnabled(false);
        } else
            owner.submitButton.setEnabled(true);
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}
