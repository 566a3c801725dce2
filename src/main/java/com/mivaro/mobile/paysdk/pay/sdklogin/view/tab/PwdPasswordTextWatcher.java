/*
 * Runs the same login-button check as the account watcher, but after each password edit, so the
 * button turns on only once both fields contain non-whitespace text.
 */
package com.mivaro.mobile.paysdk.pay.sdklogin.view.tab;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import com.mivaro.mobile.paysdk.pay.common.utils.input.ButtonStyler;

final class PwdPasswordTextWatcher implements TextWatcher {
    final SdkPwdLoginFragment fragment;

    PwdPasswordTextWatcher(SdkPwdLoginFragment fragment) {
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
        // Trimming means a password of only spaces counts as empty. Clearing the field, as
        // ClearInputListener does, fires this watcher and styles the button disabled.
        if (!TextUtils.isEmpty(fragment.accountInput.getText().toString().trim())
                && !TextUtils.isEmpty(fragment.passwordInput.getText().toString().trim())) {
            ButtonStyler.styleButton(fragment.loginButton, true);
        } else {
            ButtonStyler.styleButton(fragment.loginButton, false);
        }
    }
}
