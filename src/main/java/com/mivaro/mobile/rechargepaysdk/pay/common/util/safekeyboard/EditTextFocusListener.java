/*
 * Hides the keyboard window when the watched view is found without focus after a focus change;
 * SafeKeyboardPopWindow.attachEditText installs it on its edit text.
 */
package com.mivaro.mobile.rechargepaysdk.pay.common.util.safekeyboard;

import android.view.View;

final class EditTextFocusListener implements View.OnFocusChangeListener {

	final SafeKeyboardPopWindow popWindow;

	EditTextFocusListener(SafeKeyboardPopWindow popWindow) {
		this.popWindow = popWindow;
	}

	@Override
	public final void onFocusChange(View view, boolean hasFocus) {
		// Only focus loss acts here; opening the keyboard is left to the touch listener.
		if (!view.hasFocus()) {
			this.popWindow.hide();
		}
	}

}
