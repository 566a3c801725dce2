/*
 * Wraps a SdkSecurityEditText's input connection so that backspace from the keyboard reaches the
 * field's inputListener instead of editing text. Single-character deletes are turned into DEL key
 * events, and DEL key-down events go to onBackspace; everything else passes to the wrapped
 * connection.
 */
package com.mivaro.mobile.paysdk.kernel.view;

import android.view.KeyEvent;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputConnectionWrapper;

/**
 * 安全键盘输入监听
 */
final class SecurityInputConnection extends InputConnectionWrapper {
    /**
     * sdk 安全输入框
     */
    final SdkSecurityEditText editText;

    /**
     * 构造方法
     * @param editText sdk 安全输入框
     * @param target InputConnection
     */
    public SecurityInputConnection(final SdkSecurityEditText editText, final InputConnection target) {
        super(target, true);
        this.editText = editText;
    }

    @Override
    public final boolean deleteSurroundingText(final int leftLength, final int rightLength) {
        boolean result = true;
        // Deleting one character before the cursor becomes a DEL press and release sent through
        // sendKeyEvent below, so it reaches onBackspace.
        if (leftLength == 1 && rightLength == 0) {
            result = this.sendKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN,
                    KeyEvent.KEYCODE_DEL));
            if (result) {
                // The release is sent only after the press succeeds. It fails the key-down check
                // and goes on to the wrapped connection.
                result &= this.sendKeyEvent(new KeyEvent(KeyEvent.ACTION_UP,
                        KeyEvent.KEYCODE_DEL));
            }
        } else {
            result = super.deleteSurroundingText(leftLength, rightLength);
        }
        return result;
    }

    @Override
    public final boolean sendKeyEvent(final KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN
                && event.getKeyCode() == KeyEvent.KEYCODE_DEL
                && this.editText.inputListener != null) {
            // Returning true marks the key as consumed, so the wrapped connection never sees it.
            this.editText.inputListener.onBackspace();
            return true;
        } else {
            return super.sendKeyEvent(event);
        }
    }
}
