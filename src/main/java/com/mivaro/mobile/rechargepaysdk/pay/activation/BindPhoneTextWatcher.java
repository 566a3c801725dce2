/*
 * Keeps the bind-phone Next button enabled only while the phone field holds exactly 13 characters,
 * re-checking after every edit.
 */
package com.mivaro.mobile.rechargepaysdk.pay.activation;

import android.text.Editable;
import android.text.TextWatcher;

final class BindPhoneTextWatcher implements TextWatcher {
    final EppBindPhoneFragment owner;

    BindPhoneTextWatcher(EppBindPhoneFragment fragment) {
        owner = fragment;
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        // The length includes spaces, so 12 or 14 characters leave the button disabled. The click
        // handler strips spaces before validating the number.
        if (owner.phoneEdit.getText().length() == 13) {
            owner.nextButton.setEnabled(true);
        } else {
            owner.nextButton.setEnabled(false);
        }
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}
