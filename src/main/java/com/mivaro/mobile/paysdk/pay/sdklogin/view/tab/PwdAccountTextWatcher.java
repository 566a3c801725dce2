/*
 * Re-checks the password tab's login button after each account edit, styling it enabled only when
 * the account and password fields both hold non-blank text after trimming.
 */
package com.mivaro.mobile.paysdk.pay.sdklogin.view.tab;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import com.mivaro.mobile.paysdk.pay.common.utils.input.ButtonStyler;

final class PwdAccountTextWatcher implements TextWatcher {
    final SdkPwdLoginFragment fragment;

    PwdAccountTextWatcher(SdkPwdLoginFragment fragment) {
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
        // Both fields are read from the fragment rather than from s, so an edit in one field is
        // judged against the other's current value; for example, a field of only spaces trims to
        // empty and keeps the button off.
        if (!TextUtils.isEmpty(fragment.accountInput.getText().toString().trim())
                && !TextUtils.isEmpty(fragment.passwordInput.getText().toString().trim())) {
            ButtonStyler.styleButton(fragment.loginButton, true);
        } else {
            ButtonStyler.styleButton(fragment.loginButton, false);
        }
    }
}
