/*
 * Enables the dense fragment's pay button only while the text is longer than five characters:
 * "12345" keeps it disabled, "123456" enables it, and deleting back to five disables it again.
 */
package com.mivaro.mobile.paysdk.pay.cashierpay.newFragment;

import android.text.Editable;
import android.text.TextWatcher;

final class PasswordLengthWatcher implements TextWatcher {
    final NewDenseFragment fragment;
    PasswordLengthWatcher(NewDenseFragment dense) {
        fragment = dense;
    }

    @Override
    public final void afterTextChanged(Editable s) {
        if (s.toString().length() > 5) {
            fragment.payButton.setEnabled(true);
        } else {
            fragment.payButton.setEnabled(false);
        }

    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {}

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {}
}
