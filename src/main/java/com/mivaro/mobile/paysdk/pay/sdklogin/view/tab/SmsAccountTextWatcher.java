/*
 * Re-checks the SMS tab's login button after each account edit, styling it enabled only when the
 * account and code fields are both non-blank after trimming.
 */
package com.mivaro.mobile.paysdk.pay.sdklogin.view.tab;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import com.mivaro.mobile.paysdk.pay.common.utils.input.ButtonStyler;

final class SmsAccountTextWatcher implements TextWatcher {
    final SdkSMSLoginFragment fragment;

    SmsAccountTextWatcher(SdkSMSLoginFragment fragment) {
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
        // Both fields are read from the fragment rather than from s, so the result also depends on
        // the code field; a code of only spaces trims to empty and keeps the button off.
        if (!TextUtils.isEmpty(fragment.accountInput.getText().toString().trim())
                && !TextUtils.isEmpty(fragment.codeInput.getText().toString().trim())) {
            ButtonStyler.styleButton(fragment.loginButton, true);
        } else {
            ButtonStyler.styleButton(fragment.loginButton, false);
        }
    }
}
