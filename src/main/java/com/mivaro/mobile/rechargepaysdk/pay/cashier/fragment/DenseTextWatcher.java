/*
 * Enables the dense-password fragment's pay button only while the field holds more than five
 * characters.
 */
package com.mivaro.mobile.rechargepaysdk.pay.cashier.fragment;

import android.text.Editable;
import android.text.TextWatcher;

final class DenseTextWatcher implements TextWatcher {
    final RechargeDenseFragment denseFragment;

    DenseTextWatcher(RechargeDenseFragment fragment) {
        this.denseFragment = fragment;
    }

    @Override
    public final void afterTextChanged(Editable s) {
        //输入超过五位才允许点击支付
        if (s.toString().length() > 5) {
            // Runs after every edit, deletions included: typing a sixth character enables the
            // button, and deleting back to five disables it again.
            denseFragment.payButton.setEnabled(true);
        } else {
            denseFragment.payButton.setEnabled(false);
        }
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // ignore
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        // ignore
    }
}
