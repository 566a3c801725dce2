/*
 * Moves text typed into a TransferSecurityPasswordEditText into its inputBuffer, capped at six
 * characters. It calls onPasswordChanged after each append and then empties the editable, so the
 * typed text never stays in the visible field.
 */
package com.mivaro.mobile.rechargepaysdk.pay.common.view;

import android.text.Editable;
import android.text.TextWatcher;

final class PasswordTextWatcher implements TextWatcher {

    final TransferSecurityPasswordEditText editText;

    PasswordTextWatcher(TransferSecurityPasswordEditText editText) {
        this.editText = editText;
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public final void afterTextChanged(Editable s) {
        if (s.toString().length() != 0) {
            if (this.editText.inputBuffer.length() < 6) {
                // Appends only what fits: with 4 characters buffered and "123" typed, min(3, 2)
                // keeps "12".
                this.editText.inputBuffer.append(s.toString().substring(0,
                        Math.min(s.length(), 6 - this.editText.inputBuffer.length())));
                TransferSecurityPasswordEditText.onPasswordChanged(this.editText);
            }
            // Clearing runs even when the buffer is full, so characters past six are dropped;
            // deleting fires the watcher again with empty text, which the length check above
            // skips.
            s.delete(0, s.length());
        }
    }

}
