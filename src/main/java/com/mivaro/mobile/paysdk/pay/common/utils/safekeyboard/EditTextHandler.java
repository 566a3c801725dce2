/*
 * Runs deferred work for PaySafeEditText on its handler: message 1 hides the attached custom
 * keyboard if it is showing, which PaySafeEditText posts when it loses focus, and message 2 hides
 * the system soft input.
 */
package com.mivaro.mobile.paysdk.pay.common.utils.safekeyboard;

import android.os.Handler;
import android.os.Message;

final class EditTextHandler extends Handler {
    final PaySafeEditText editText;

    EditTextHandler(PaySafeEditText editText) {
        this.editText = editText;
    }

    @Override
    public final void handleMessage(Message message) {
        if (this.editText.keyboard != null && 1 == message.what) {
            if (this.editText.keyboard.isShowing) {
                this.editText.keyboard.hide();
                if (this.editText.callback != null) {
                    SafeEditTextCallback callback = this.editText.callback;
                }
            }
        } else if (2 == message.what) {
            this.editText.hideSoftInput();
        }
    }
}
