/*
 * Hide callback that dismisses the given TransferPayNewSafeKeyboard view when invoked.
 */
package com.mivaro.mobile.rechargepaysdk.pay.common.util.safekeyboard;

final class HideKeyboardCallback implements HideCallback {

	final TransferPayNewSafeKeyboard keyboard;

	HideKeyboardCallback(TransferPayNewSafeKeyboard keyboard) {
		this.keyboard = keyboard;
	}

	@Override
	public final void onHide() {
		this.keyboard.dismiss();
	}
}
