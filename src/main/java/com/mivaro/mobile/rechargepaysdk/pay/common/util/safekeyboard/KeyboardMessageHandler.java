/*
 * Runs keyboard actions by message code on the handler's looper: repeating delete, hiding or
 * showing the keyboard view, closing its popup window, and moving the container above the
 * keyboard. Codes 3 and 4 both end in dismissing the popup.
 */
package com.mivaro.mobile.rechargepaysdk.pay.common.util.safekeyboard;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import com.mivaro.mobile.rechargepaysdk.pay.common.util.stats.Logger;

final class KeyboardMessageHandler extends Handler {

	final TransferPayNewSafeKeyboard keyboard;

	KeyboardMessageHandler(TransferPayNewSafeKeyboard keyboard) {
		this.keyboard = keyboard;
	}

	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
			case 1: // 连续删除
				// Each pass deletes at the cursor's selection start and reposts itself after
				// repeatDelay, so deletion repeats until isRepeating turns false.
				if (keyboard.isRepeating) {
					int start = keyboard.targetEditText.getSelectionStart();
					keyboard.deleteCharAt(start);
					keyboard.handler.sendEmptyMessageDelayed(1, keyboard.repeatDelay);
				}
				// The delay shrinks by 50 ms per message while positive, so repeats speed up: 300
				// becomes 250, 200 and so on down to 0, while 120 goes to 70, 20, -30 and then
				// stays.
				if (keyboard.repeatDelay > 0) {
					keyboard.repeatDelay -= 50;
				}
				break;
			case 2: // 隐藏键盘
				Logger.debugWithTag("SafeEditText", "editTextPhoneNo MSG_HIDE_KEYBOARD");
				keyboard.setVisibility(View.GONE);
				break;
			case 3: // 隐藏弹出窗口
				// Posts code 4 instead of dismissing directly, so the popup closes on a later pass
				// of the message queue.
				this.sendEmptyMessage(4);
				break;
			case 4: // 关闭弹出窗口
				// Covers a keyboard whose popupWindow was never set.
				if(keyboard.popupWindow != null){
					keyboard.popupWindow.dismiss();
				}
				break;
			case 5: // 显示键盘
				Logger.debugWithTag("SafeEditText", "editTextPhoneNo MSG_SHOW_KEYBOARD");
				keyboard.setVisibility(View.VISIBLE);
				break;
			case 6: // 上移键盘容器，使输入框留在键盘上方
				TransferPayNewSafeKeyboard.moveContainerAboveKeyboard(keyboard);
				break;
			default:
				break;
		}
	}
}
