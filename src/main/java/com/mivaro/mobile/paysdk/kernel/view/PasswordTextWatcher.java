/*
 * Moves each piece of typed text out of a SecurityPasswordEditText into its passwordBuffer,
 * keeping at most six characters, then empties the editable.
 */
package com.mivaro.mobile.paysdk.kernel.view;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * 密码键盘输入
 */
final class PasswordTextWatcher implements TextWatcher {
    final SecurityPasswordEditText editText;

    /**
     * 构造方法
     * @param editText 密码键盘
     */
    PasswordTextWatcher(SecurityPasswordEditText editText) {
        this.editText = editText;
    }

    @Override
    public final void afterTextChanged(Editable s) {
        if (s.toString().length() != 0) {
            if (this.editText.passwordBuffer.length() < 6) {
                // With buffer 1234 and typed text 567, min(3, 2) = 2 appends 56, and the remaining
                // character is dropped.
                this.editText.passwordBuffer.append(s.toString().substring(0,
                        Math.min(s.length(), 6 - this.editText.passwordBuffer.length())));
                // 通知密码框内容已变化
                this.editText.onInputChanged();
            }
            // Clearing re-enters afterTextChanged with empty text, which the length check skips;
            // the clear also runs when the buffer is already full.
            s.delete(0, s.length());
        }
    }

    @Override
    public final void beforeTextChanged(CharSequence s, final int start, final int count, final int after) {

    }

    @Override
    public final void onTextChanged(CharSequence s, final int start, final int before, final int count) {

    }

}
