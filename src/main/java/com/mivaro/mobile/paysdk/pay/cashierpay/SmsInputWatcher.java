/*
 * Text watcher that enables the credit SMS screen's submit button only while the code input holds
 * non-blank text.
 */
package com.mivaro.mobile.paysdk.pay.cashierpay;

import android.text.Editable;
import android.text.TextWatcher;

final class SmsInputWatcher implements TextWatcher {
    final CreditSmsFragment fragment;
    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count,
            int after) {
    }
    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {



    }
    SmsInputWatcher(CreditSmsFragment creditSmsFragment) {
        fragment = creditSmsFragment;
    }
    @Override
    public final void afterTextChanged(Editable s) {
        // Trimming keeps whitespace-only input such as " " disabled. Text set by
        // SmsAutoFillListener through setText also passes through this watcher.
        if (fragment.smsCodeInput.getText().toString().trim().length() > 0) {
            fragment.submitButton.setEnabled(true);
        } else {
            fragment.submitButton.setEnabled(false);
        }
    }
}
