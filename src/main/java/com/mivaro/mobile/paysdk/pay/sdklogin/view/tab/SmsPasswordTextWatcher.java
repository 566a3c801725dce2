/*
 * Runs after each edit of the SMS code field and styles the login button enabled only when the
 * account and code are both non-blank after trimming.
 */
package com.mivaro.mobile.paysdk.pay.sdklogin.view.tab;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import com.mivaro.mobile.paysdk.pay.common.utils.input.ButtonStyler;

final class SmsPasswordTextWatcher implements TextWatcher {
    final SdkSMSLoginFragment fragment;

    SmsPasswordTextWatcher(SdkSMSLoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public final void afterTextChanged(Editable s) {
        // Both fields are read from the fragment rather than from s, so clearing either one, as
        // the dialog listeners do, leaves the button styled disabled.
        if (!TextUtils.isEmpty(fragment.accountInput.getText().toString().trim())
                && !TextUtils.isEmpty(fragment.codeInput.getText().toString().trim())) {
            ButtonStyler.styleButton(fragment.loginButton, true);
        } else {
            ButtonStyler.styleButton(fragment.loginButton, false);
        }
    }
}
