/*
 * Watches a text field on the login screen and clears the password field whenever the watched text
 * becomes empty.
 */
package com.mivaro.mobile.subook.activity.usercenter;

import android.text.Editable;
import android.text.TextWatcher;

final class InputClearWatcher implements TextWatcher {
    final LoginActivity activity;

    InputClearWatcher(LoginActivity loginActivity) {
        this.activity = loginActivity;
    }

    @Override
    public final void onTextChanged(CharSequence charSequence, int start, int before, int count) {
    }

    @Override
    public final void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        // Only afterTextChanged acts; the other two callbacks are required by TextWatcher and left
        // empty.
        if (editable.length() <= 0) {
            this.activity.passwordEdit.setText("");
        }
    }
}
