/*
 * Message handler for TransferPaySafeEditText. Message 1 hides the safe keyboard only when it
 * exists and is showing, then notifies the field's listener. Message 2 hides the system soft
 * keyboard instead.
 */
package com.mivaro.mobile.transfersdk.pay.common.utils.safekeyboard;

import android.os.Handler;
import android.os.Message;

final class EditTextHandler extends Handler {
    final TransferPaySafeEditText editText;

    EditTextHandler(TransferPaySafeEditText TransferPaySafeEditText) {
        editText = TransferPaySafeEditText;
    }

    @Override
    public final void handleMessage(Message msg) {
        if (editText.keyboard != null && 1 == msg.what
                && editText.keyboard.keyboardShowing) {
            editText.keyboard.hide();
            if (editText.listener != null) {
                editText.listener.onHideKeyboard();
            }
        } else if (2 == msg.what) {
            editText.hideKeyboard();
        }
    }
}
