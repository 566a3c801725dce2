/*
 * Keeps the bind-phone next button enabled only while the phone field holds exactly 13 characters
 * and the code field exactly 6, checking both fields after each edit to the code field.
 */
package com.mivaro.mobile.paysdk.pay.activation;

import android.text.Editable;
import android.text.TextWatcher;

final class CodeTextWatcher implements TextWatcher {
    final EppBindPhoneFragment fragment;

    CodeTextWatcher(EppBindPhoneFragment eppBindPhoneFragment) {
        fragment = eppBindPhoneFragment;
    }

    @Override
    public final void afterTextChanged(Editable s) {
        if ((fragment.phoneEdit.getText().length() == 13) && (fragment.codeEdit.getText().length() == 6)) {
            fragment.nextButton.setEnabled(true);
        } else {
            fragment.nextButton.setEnabled(false);
        }
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}
