/*
 * Passes every touch to the popup's own touchListener first, then dismisses the popup on ACTION_UP
 * (1) once dirty is set. It returns false, so the event is never consumed.
 */
package com.mivaro.mobile.subook.activity.readpage;

import android.view.MotionEvent;
import android.view.View;

final class PopupTouchInterceptor implements View.OnTouchListener {
	final PopupTextView popupTextView;

	PopupTouchInterceptor(
			PopupTextView popupTextView) {
		this.popupTextView = popupTextView;
	}

	@Override
	public final boolean onTouch(View view, MotionEvent event) {
		this.popupTextView.touchListener.onTouch(view, event);
		if ((this.popupTextView.dirty) && (event.getAction() == 1))
			this.popupTextView.popupWindow.dismiss();
		return false;
	}
}
