/*
 * Carries out SafeKeyboardPopWindow's delayed actions on the handler's looper. It scrolls the
 * Activity's decor view to the offset in arg1, or adds the keyboard view as a bottom-aligned
 * window. It fills the window manager and layout params it uses into the popup's shared fields, so
 * hide can later remove the same view from the same manager.
 */
package com.mivaro.mobile.rechargepaysdk.pay.common.util.safekeyboard;

import android.app.Activity;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

final class PopWindowHandler extends Handler {

	final SafeKeyboardPopWindow popWindow;

	PopWindowHandler(SafeKeyboardPopWindow popWindow) {
		this.popWindow = popWindow;
	}

	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
			// scrollTo sets an absolute offset, so arg1 is the final scroll position, not a step.
			case SafeKeyboardPopWindow.MSG_SCROLL_SLOWLY:
				((Activity) popWindow.context).getWindow().getDecorView()
						.scrollTo(0, msg.arg1);
				break;
			case SafeKeyboardPopWindow.MSG_SHOW_KEYBOARD:
				try {
					// Checked again here because the flag can change during the delay after
					// showAt.
					if (popWindow.keyboardEnabled) {
						popWindow.keyboardView.setVisibility(View.VISIBLE);
						// Taken from the popup's context, not the application, and kept so hide
						// removes the view through the same manager.
						if (popWindow.attachedWindowManager == null) {
							popWindow.attachedWindowManager = (WindowManager) popWindow.context
									.getSystemService(Context.WINDOW_SERVICE);
						}

						// Built once and reused: a full-width, content-height window at the
						// bottom, where FLAG_NOT_TOUCH_MODAL lets touches outside it reach windows
						// behind.
						if (popWindow.layoutParams == null) {
							popWindow.layoutParams = new WindowManager.LayoutParams();
							popWindow.layoutParams.format = PixelFormat.RGBA_8888;
							popWindow.layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
							popWindow.layoutParams.gravity = Gravity.BOTTOM;
							popWindow.layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
							popWindow.layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
						}
						popWindow.attachedWindowManager.addView(popWindow.keyboardView, popWindow.layoutParams);
					}
				} catch (Exception e) {
				}
				break;
		}
	}

}
