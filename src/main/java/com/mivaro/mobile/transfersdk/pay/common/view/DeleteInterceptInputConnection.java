/*
 * Routes delete requests from the input method to the edit text's OnDeleteListener instead of
 * changing text. Single-character backspaces become a delete key press and release, and
 * sendKeyEvent consumes each delete key-down when a listener is set; everything else goes to the
 * wrapped connection.
 */
package com.mivaro.mobile.transfersdk.pay.common.view;

import android.view.KeyEvent;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputConnectionWrapper;

/**
 * Class used to intercept the delete key event.
 */
final class DeleteInterceptInputConnection extends InputConnectionWrapper {

	final TransferSdkSecurityEditText editText;

	/**
	 * Create a new instance.
	 * 
	 * @param editText
	 *            corresponding editText
	 * @param target
	 *            target connection
	 */
	public DeleteInterceptInputConnection(TransferSdkSecurityEditText editText,
			InputConnection target) {
		super(target, true);
		this.editText = editText;
	}

	@Override
	public final boolean deleteSurroundingText(int beforeLength, int afterLength) {
		// A one-character backward delete is replayed as key events so that sendKeyEvent below can
		// intercept it like a delete key.
		if (beforeLength == 1 && afterLength == 0) {
			return sendKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN,
					KeyEvent.KEYCODE_DEL))
					&& sendKeyEvent(new KeyEvent(KeyEvent.ACTION_UP,
							KeyEvent.KEYCODE_DEL));
		}

		return super.deleteSurroundingText(beforeLength, afterLength);
	}

	@Override
	public final boolean sendKeyEvent(KeyEvent event) {
		if (event.getAction() == KeyEvent.ACTION_DOWN
				&& event.getKeyCode() == KeyEvent.KEYCODE_DEL
				&& editText.listener != null) {
			editText.listener.onDelete();
			return true;
		}

		return super.sendKeyEvent(event);
	}

}
