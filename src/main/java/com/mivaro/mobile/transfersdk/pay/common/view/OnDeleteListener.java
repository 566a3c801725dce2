package com.mivaro.mobile.transfersdk.pay.common.view;

/**
 * Listener for delete key event of the special edit text.
 */
public interface OnDeleteListener {
	/**
	 * Called when the delete key is pressed.
	 */
	void onDelete();
}
