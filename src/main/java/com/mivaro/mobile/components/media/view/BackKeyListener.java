/*
 * Turns the first key-down of the back key into a click on the owner's back button, ignoring
 * repeats, and returns false so the key event is not consumed.
 */
package com.mivaro.mobile.components.media.view;

import android.view.KeyEvent;
import android.view.View;

final class BackKeyListener implements View.OnKeyListener {
	final SuningVideoView owner;

	BackKeyListener(SuningVideoView view) {
		this.owner = view;
	}

	@Override
	public final boolean onKey(View view, int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN
				&& event.getRepeatCount() == 0) {
			owner.backButton.performClick();
		}
		return false;
	}
}
