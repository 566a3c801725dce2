/*
 * Wraps the soft keyboard's input connection for a TransferSdkSecurityEditText so that backspace
 * reaches the field's delete listener. A one-character backward delete is replayed as a
 * KEYCODE_DEL key press. A DEL key-down is handed to deleteListener and consumed when a listener
 * is set, and everything else goes to the wrapped connection.
 */
package com.mivaro.mobile.rechargepaysdk.pay.common.view;

import android.view.KeyEvent;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputConnectionWrapper;

/**
 * 监听EditText软键盘的删除键
 */
final class DeleteKeyInputConnection extends InputConnectionWrapper {

    final TransferSdkSecurityEditText editText;

    public DeleteKeyInputConnection(TransferSdkSecurityEditText editText, InputConnection target) {
        super(target, true);
        this.editText = editText;
    }

    @Override
    public final boolean deleteSurroundingText(int beforeLength, int afterLength) {
        // Only (1, 0) is replayed; (2, 0) or (0, 1) pass through unchanged, and a key-down that
        // returns false skips the key-up.
        if (beforeLength == 1 && afterLength == 0) {
            return sendKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL))
                    && sendKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DEL));
        }

        return super.deleteSurroundingText(beforeLength, afterLength);
    }

    @Override
    public final boolean sendKeyEvent(KeyEvent event) {
        // Only the key-down is intercepted; the key-up of the same press still reaches the wrapped
        // connection.
        if (event.getAction() == KeyEvent.ACTION_DOWN
                && event.getKeyCode() == KeyEvent.KEYCODE_DEL) {
            if (this.editText.deleteListener != null) {
                this.editText.deleteListener.onDelete();
                return true;
            }
        }
        return super.sendKeyEvent(event);
    }

}
