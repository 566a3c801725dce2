/*
 * Runs queued keyboard actions for a PaySafeEditText on the handler's thread. Message 1 hides the
 * attached secure keyboard if it is showing, and message 2 hides the system input method.
 */
package com.mivaro.mobile.paysdk.kernel.view.safekeyboard;

import android.os.Handler;
import android.os.Message;

/**
 * 封装句柄
 *
 */
final class EditTextHandler extends Handler {

    private final PaySafeEditText editText;

    EditTextHandler(PaySafeEditText editText) {
        super();
        this.editText = editText;
    }

    /*
     * (non-Javadoc)
     * @see android.os.Handler#handleMessage(android.os.Message)
     */
    @Override
    public final void handleMessage(Message msg) {
        // When no keyboard is attached, message 1 fails this test and also the else test below, so
        // nothing happens.
        if ((null != editText.keyboard) && (1 == msg.what) && editText.keyboard.isShowing) {
            editText.keyboard.hideKeyboard();

        } else if (2 == msg.what) {
            editText.hideInput();
        }
    }

}
