/*
 * Re-checks the bind-phone form after each edit of the SMS code field and enables the fragment's
 * next button only when the form is complete. The two earlier TextWatcher hooks do nothing.
 */
package com.mivaro.mobile.transfersdk.pay.activation;

import android.text.Editable;
import android.text.TextWatcher;

final class BindCodeTextWatcher implements TextWatcher {

    final EppBindPhoneFragment fragment;

    BindCodeTextWatcher(EppBindPhoneFragment f) {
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
        // Both fields are checked by their raw text length, before any trimming: 13 characters for
        // the phone field and 6 for the code field.
        if (fragment.phoneEdit.getText().length() == 13 && fragment.codeEdit.getText().length() == 6) {
            fragment.nextButton.setEnabled(true);
        } else {
            fragment.nextButton.setEnabled(false);
        }
    }
}
