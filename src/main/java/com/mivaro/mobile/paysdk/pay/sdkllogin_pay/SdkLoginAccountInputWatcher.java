/*
 * Keeps the account page's next button in step with the account field: after each edit, the button
 * is enabled only when the trimmed text is non-empty.
 */
package com.mivaro.mobile.paysdk.pay.sdkllogin_pay;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * 输入框字符监听器
 */
 final class SdkLoginAccountInputWatcher implements TextWatcher {
    final SdkLoginAccountFragment fragment;
    SdkLoginAccountInputWatcher(SdkLoginAccountFragment sdkLoginAccountFragment) {
        fragment = sdkLoginAccountFragment;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // The field itself is read rather than the Editable passed in, and input made only of
        // spaces trims to length 0, which keeps the button disabled.
        if (this.fragment.accountInput.getText().toString().trim().length() > 0) {
            this.fragment.nextButton.setEnabled(true);
        } else {
            this.fragment.nextButton.setEnabled(false);
        }
    }
}
