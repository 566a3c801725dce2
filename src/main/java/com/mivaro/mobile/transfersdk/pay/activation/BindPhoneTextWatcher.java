/*
 * Re-checks the bind-phone form after each edit of the phone field and enables the next button
 * only while both fields have their expected lengths. The two earlier TextWatcher hooks do
 * nothing.
 */
package com.mivaro.mobile.transfersdk.pay.activation;

import android.text.Editable;
import android.text.TextWatcher;

final class BindPhoneTextWatcher implements TextWatcher {

    final EppBindPhoneFragment fragment;

    BindPhoneTextWatcher(EppBindPhoneFragment f) {
        fragment = f;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Any other length, including an empty field, disables the button, so a prefilled number
        // keeps the button enabled only until the next edit.
        if (fragment.phoneEdit.getText().length() == 13 && fragment.codeEdit.getText().length() == 6) {
            fragment.nextButton.setEnabled(true);
        } else {
            fragment.nextButton.setEnabled(false);
        }
    }
}
