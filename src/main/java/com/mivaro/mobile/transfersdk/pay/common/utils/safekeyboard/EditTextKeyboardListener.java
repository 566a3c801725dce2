/*
 * Callbacks the safe edit text fires after it shows or hides the safe keyboard.
 */
package com.mivaro.mobile.transfersdk.pay.common.utils.safekeyboard;

public interface EditTextKeyboardListener {
	public void onShowKeyboard();
	public void onHideKeyboard();
}
