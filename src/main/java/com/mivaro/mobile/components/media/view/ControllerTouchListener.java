/*
 * Hands each touch on the overlay to the controller's onTouchEvent, where a move can detach the
 * overlay, and returns false so the overlay still handles the touch.
 */
package com.mivaro.mobile.components.media.view;

import android.view.MotionEvent;
import android.view.View;

final class ControllerTouchListener implements View.OnTouchListener {
	final DefaultMediaController controller;

	ControllerTouchListener(DefaultMediaController controller) {
		this.controller = controller;
	}

	@Override
	public final boolean onTouch(View view, MotionEvent motionEvent) {
		controller.onTouchEvent(motionEvent);
		return false;
	}
}
