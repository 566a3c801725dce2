/*
 * Message handler that drives the custom keyboard view on the UI thread. It shows and hides the
 * keyboard, dismisses the key preview popup, moves the container above the keyboard, and repeats
 * deletion while a key is held. Message 3 only forwards to message 4, so both end by dismissing
 * the preview.
 */
package com.mivaro.mobile.paysdk.pay.common.utils.safekeyboard;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.mivaro.mobile.paysdk.pay.common.utils.log.EpaLog;

final class KeyboardHandler extends Handler {

    final PayNewSafeKeyboard keyboard;

    KeyboardHandler(PayNewSafeKeyboard paySafeKeyboard) {
        super();
        this.keyboard = paySafeKeyboard;
    }

    @Override
    public final void handleMessage(Message message) {
        int selectionStart;
        switch (message.what) {
            case 4:
                if (this.keyboard.previewPopup != null) {
                    this.keyboard.previewPopup.dismiss();
                }
                break;
            case 2:
                EpaLog.logDebugLong("SafeEditText", "editTextPhoneNo MSG_HIDE_KEYBOARD");
                this.keyboard.setVisibility(View.GONE);
                break;
            case 6:
                this.keyboard.moveContainerAboveKeyboard();
                break;
            case 5:
                EpaLog.logDebugLong("SafeEditText", "editTextPhoneNo MSG_SHOW_KEYBOARD");
                this.keyboard.setVisibility(View.VISIBLE);
                break;
            case 1:
                // 长按时重复删除，间隔逐次缩短
                if (this.keyboard.isLongPressing) {
                    selectionStart = this.keyboard.targetEdit.getSelectionStart();
                    this.keyboard.deleteCharAt(selectionStart);
                    // Re-posting message 1 keeps the loop going until isLongPressing clears, and
                    // each pass deletes at the current caret position.
                    this.keyboard.handler.sendEmptyMessageDelayed(1, this.keyboard.hideDelay);
                }
                // Each message cuts the delay by 50 ms while it is positive; for example, a start
                // value of 200 gives waits of 200, 150, 100, 50 and then 0.
                if (this.keyboard.hideDelay > 0) {
                    this.keyboard.hideDelay -= 50;

                }
                break;
            case 3:

                sendEmptyMessage(4);
                break;
            default:
                break;
        }

    }
}
