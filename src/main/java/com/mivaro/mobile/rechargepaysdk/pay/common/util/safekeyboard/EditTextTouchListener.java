/*
 * Opens the keyboard window when a finger lifts off the edit text, if the window allows it, and
 * consumes every touch event on that view.
 */
package com.mivaro.mobile.rechargepaysdk.pay.common.util.safekeyboard;

import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

final class EditTextTouchListener implements View.OnTouchListener {

	final SafeKeyboardPopWindow popWindow;

	EditTextTouchListener(SafeKeyboardPopWindow popWindow) {
		this.popWindow = popWindow;
	}

	@Override
	public final boolean onTouch(View view, MotionEvent event) {
		// Only ACTION_UP shows the window, so a press or drag alone does nothing; the cast
		// requires the listener to sit on an EditText.
		if (event.getAction() == MotionEvent.ACTION_UP && this.popWindow.keyboardEnabled) {
			this.popWindow.showAt((EditText) view);
		}
		// Returning true for every event keeps the EditText's own touch handling, such as cursor
		// placement or opening the system keyboard, from running.
		return true;
	}
}
