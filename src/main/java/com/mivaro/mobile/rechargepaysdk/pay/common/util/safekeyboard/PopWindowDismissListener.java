/*
 * Dismiss callback that SafeKeyboardPopWindow hands to the keyboard view; on dismiss it hides that
 * window, scrolling back and removing the view.
 */
package com.mivaro.mobile.rechargepaysdk.pay.common.util.safekeyboard;

final class PopWindowDismissListener implements DismissListener {

	final SafeKeyboardPopWindow popWindow;

	PopWindowDismissListener(SafeKeyboardPopWindow popWindow) {
		this.popWindow = popWindow;
	}

	@Override
	public final void onDismiss() {
		this.popWindow.hide();
	}
}
