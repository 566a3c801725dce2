/*
 * Runs the safe keyboard view's queued actions directly on its fields: dismissing its popup
 * window, repeating deletes during a long press, hiding or showing the view, and setting its
 * visible flag.
 */
package com.mivaro.mobile.transfersdk.pay.common.utils.safekeyboard;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.mivaro.mobile.transfersdk.pay.common.utils.log.AppLog;

final class KeyboardHandler extends Handler {
    final TransferPayNewSafeKeyboard keyboard;

    KeyboardHandler(TransferPayNewSafeKeyboard keyboard) {
        this.keyboard = keyboard;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
            case 4 : // dismiss the popup window
                if (keyboard.popupWindow != null) {
                    keyboard.popupWindow.dismiss();
                }
                break;
            case 1 : // repeated delete while long pressing
                // Deletes at the cursor and requeues itself only while the long-press flag stays
                // set, so clearing the flag ends the repeat.
                if (keyboard.longPressing) {
                    int start = keyboard.editText.getSelectionStart();
                    keyboard.deleteCharAt(start);
                    keyboard.handler.sendEmptyMessageDelayed(1, keyboard.repeatDelay);
                }
                // Each tick shortens the next delay by 50 ms while it is positive, so held deletes
                // speed up: starting at 200, successive ticks post with 200, 150, 100, 50, then 0
                // from then on.
                if (keyboard.repeatDelay > 0) {
                    keyboard.repeatDelay -= 50;
                }
                break;
            case 3 :
                sendEmptyMessage(4);
                break;
			case 2: // hide the keyboard
			    AppLog.logDebugWithTag("SafeEditText", "editTextPhoneNo MSG_HIDE_KEYBOARD");
                keyboard.setVisibility(View.GONE);
				break;
			case 5: // show the keyboard
				AppLog.logDebugWithTag("SafeEditText", "editTextPhoneNo MSG_SHOW_KEYBOARD");
				keyboard.setVisibility(View.VISIBLE);
				break;
			case 6:
				keyboard.keyboardVisible = true;
				break;
        }
    }
}
