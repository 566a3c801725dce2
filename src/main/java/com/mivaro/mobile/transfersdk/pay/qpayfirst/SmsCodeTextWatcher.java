/*
 * Text watcher for QPayBankSMSFragment's SMS code field. After each edit it enables the submit
 * button exactly when the field is non-empty.
 */
package com.mivaro.mobile.transfersdk.pay.qpayfirst;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

final class SmsCodeTextWatcher implements TextWatcher {
    final QPayBankSMSFragment fragment;

    SmsCodeTextWatcher(final QPayBankSMSFragment qPayBankSMSFragment) {
        this.fragment = qPayBankSMSFragment;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Reads the field itself rather than the Editable argument. Any character, even a space,
        // enables submit.
        if (TextUtils.isEmpty(this.fragment.smsCodeInput.getText().toString())) {
            this.fragment.submitButton.setEnabled(false);
        } else {
            this.fragment.submitButton.setEnabled(true);
        }
    }
}
