package com.mivaro.mobile.paysdk.pay.common.view;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Moves each digit typed into the hidden editor into the password buffer of a
 * SecurityPasswordEditText and empties the editor again; digits past six are dropped.
 */
final class PasswordInputWatcher implements TextWatcher {
    final SecurityPasswordEditText editText;

    PasswordInputWatcher(SecurityPasswordEditText editText) {
        this.editText = editText;
    }

    @Override
    public final void afterTextChanged(Editable s) {
        if (s.toString().length() != 0) {
            if (editText.passwordBuffer.length() < 6) {
                editText.passwordBuffer.append(s.toString().substring(0,
                        Math.min(s.length(), 6 - editText.passwordBuffer.length())));
                SecurityPasswordEditText.handleInput(editText);
            }
            // Clearing calls this again with empty text, which the length check skips.
            s.delete(0, s.length());
        }
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}
