/*
 * Wraps the input connection of an SdkSecurityEditText so that deletes reach its inputListener. A
 * one-character backspace sent as deleteSurroundingText(1, 0) is turned into a pair of DEL key
 * events. sendKeyEvent then catches the DEL key-down and calls onDelete instead of passing it on.
 */
package com.mivaro.mobile.paysdk.pay.common.view;

import android.view.KeyEvent;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputConnectionWrapper;

final class DeleteInputConnection extends InputConnectionWrapper {
	final SdkSecurityEditText editText;

	public DeleteInputConnection(SdkSecurityEditText editText,
			InputConnection target) {
		super(target, true);
		this.editText = editText;
	}

	@Override
	public boolean deleteSurroundingText(int beforeLength, int afterLength) {
		// Other lengths go to the wrapped connection unchanged.
		if (beforeLength == 1 && afterLength == 0) {
			//加入到监听事件处理当前事件 start
			boolean handled = sendKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL))
					&&
					sendKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DEL));
			//加入到监听事件处理当前事件 end
			return handled;
		} else {
			return super.deleteSurroundingText(beforeLength, afterLength);
		}
	}

	@Override
	public boolean sendKeyEvent(KeyEvent event) {
		boolean retValue;
		// Key-ups, other keys, and any event when no listener is set go to the wrapped connection,
		// so the key-up of a converted backspace still reaches it.
		if (event.getAction() == KeyEvent.ACTION_DOWN
				&& event.getKeyCode() == KeyEvent.KEYCODE_DEL
				&& editText.inputListener != null) {
			//加入到监听事件处理当前事件 start
			editText.inputListener.onDelete();
			retValue = true;
			//加入到监听事件处理当前事件 end
		} else {
			retValue = super.sendKeyEvent(event);
		}

		return retValue;
	}

}
