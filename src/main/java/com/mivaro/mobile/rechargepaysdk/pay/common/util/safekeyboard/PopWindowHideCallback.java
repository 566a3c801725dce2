/*
 * Done callback that SafeKeyboardPopWindow hands to the keyboard view; when invoked it hides that
 * window.
 */
package com.mivaro.mobile.rechargepaysdk.pay.common.util.safekeyboard;

final class PopWindowHideCallback implements HideCallback {

	final SafeKeyboardPopWindow popWindow;

	PopWindowHideCallback(SafeKeyboardPopWindow popWindow) {
		this.popWindow = popWindow;
	}

	@Override
	public final void onHide() {
		this.popWindow.hide();
	}
}
