/*
 * Runs queued work for TransferPaySafeEditText. Message 1 is sent when the field loses focus and
 * dismisses the custom keyboard if it is moving. Message 2 hides the system input method.
 */
package com.mivaro.mobile.rechargepaysdk.pay.common.util.safekeyboard;

import android.os.Handler;
import android.os.Message;

final class EditTextHandler extends Handler {

	final TransferPaySafeEditText editText;

	EditTextHandler(TransferPaySafeEditText editText) {
		this.editText = editText;
	}

	@Override
	public final void handleMessage(Message msg) {
		// The keyboard may be unset, and dismiss runs only while isMoving is true; any other
		// message 1 does nothing.
		if (this.editText.keyboard != null && 1 == msg.what && this.editText.keyboard.isMoving) {
			this.editText.keyboard.dismiss();
			if (this.editText.tag!=null) {
				SafeKeyboardTag tag = this.editText.tag;
			}
		} else if (2 == (msg.what)) {
			this.editText.hideKeyboard();
		}
	}

}
