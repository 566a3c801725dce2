/*
 * Enables the bind page's submit button only when its inputs are complete, re-checking after every
 * edit. When the fragment's arguments hold bindSmsSwitch as true, it needs a non-empty SMS code
 * and a trimmed password of at least 6 characters; otherwise only the password length counts.
 */
package com.mivaro.mobile.paysdk.pay.sdkllogin_pay;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

/**
 * 绑定页输入监听器
 */
 final class LoginPayBindTextWatcher implements TextWatcher {
    final LoginPayBindFragment fragment;
    LoginPayBindTextWatcher(LoginPayBindFragment loginPayBindFragment) {
        fragment = loginPayBindFragment;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // A missing bindSmsSwitch key reads as false, so the page then ignores the SMS field.
        if (this.fragment.arguments.getBoolean("bindSmsSwitch")) {
            if (TextUtils.isEmpty(this.fragment.smsCodeInput.getText().toString())
                    || this.fragment.passwordInput.getText().toString().trim().length() < 6) {
                this.fragment.submitButton.setEnabled(false);
                return;
            } else {
                this.fragment.submitButton.setEnabled(true);
                return;
            }
        } else if (this.fragment.passwordInput.getText().toString().trim().length() < 6) {
            this.fragment.submitButton.setEnabled(false);
            return;
        } else {
            this.fragment.submitButton.setEnabled(true);
            return;
        }
    }
}
