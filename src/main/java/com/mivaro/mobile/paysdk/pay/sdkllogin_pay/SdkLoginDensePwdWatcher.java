/*
 * Enables the dense password page's submit button only while the trimmed password has at least 6
 * characters, re-checking after every edit.
 */
package com.mivaro.mobile.paysdk.pay.sdkllogin_pay;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * 输入框监听器
 */
final class SdkLoginDensePwdWatcher implements TextWatcher {
    final SdkLoginDensePwdFragment fragment;
    SdkLoginDensePwdWatcher(SdkLoginDensePwdFragment sdkLoginDensePwdFragment) {
        fragment = sdkLoginDensePwdFragment;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // The field is read directly: "12345" or " 12345 " keeps the button off, while "123456"
        // turns it on. No upper bound is checked here.
        if (this.fragment.passwordInput.getText().toString().trim().length() < 6) {
            this.fragment.submitButton.setEnabled(false);
        } else {
            this.fragment.submitButton.setEnabled(true);
        }
    }
}
