/*
 * Wraps the window manager used by the media controller so that whenever the controller's popup is
 * added or laid out, the controller's overlay view is also placed in a window of its own. The
 * controller installs this wrapper in place of its stock manager and shares the anchor view, the
 * overlay view and the anchorLocation array with it. All other calls pass straight through to the
 * wrapped manager.
 */
package com.mivaro.mobile.components.media.view;

import android.graphics.Region;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

final class ControllerWindowManager implements WindowManager {
	final DefaultMediaController controller;
	private WindowManager windowManager;

	ControllerWindowManager(DefaultMediaController controller, WindowManager windowsMgr) {
		this.controller = controller;
		windowManager = windowsMgr;
	}

	@Override
	public final void addView(View view, ViewGroup.LayoutParams layoutParams) {
		if (controller.overlayView != null && layoutParams instanceof WindowManager.LayoutParams) {
			WindowManager.LayoutParams params = new WindowManager.LayoutParams();
			params.copyFrom((WindowManager.LayoutParams) layoutParams);
			// Only the copy of the params is changed for the overlay: it takes the anchor's size
			// and is shifted on y by the popup's measured height minus the anchor height. The
			// popup keeps its original params.
			if (controller.anchorView != null) {
				params.width = controller.anchorView.getWidth();
				params.height = controller.anchorView.getHeight();
				params.y += (view.getMeasuredHeight() - controller.anchorView.getHeight());
			}
			// Records the anchor's screen position, so removeView can tell whether the anchor has
			// moved since.
			controller.anchorView.getLocationOnScreen(controller.anchorLocation);
			// An overlay with no parent has no window yet, so it is added; otherwise its existing
			// window is laid out again.
			if (controller.overlayView.getParent() == null) {
				windowManager.addView(controller.overlayView, params);
			} else {
				windowManager.updateViewLayout(controller.overlayView, params);
			}
		}
		windowManager.addView(view, layoutParams);
	}

	@Override
	public final Display getDefaultDisplay() {
		return windowManager.getDefaultDisplay();
	}

	@Override
	public final void removeView(View view) {
		// After the popup is removed, the overlay stays only while the anchor is still where it
		// was last recorded. If the anchor has moved, the overlay window is removed too.
		windowManager.removeView(view);
		if (controller.overlayView != null) {
			int[] location = new int[2];
			controller.anchorView.getLocationOnScreen(location);
			if (location[0] != controller.anchorLocation[0] || location[1] != controller.anchorLocation[1]) {
				detachView(controller.overlayView);
			}
		}
	}

	@Override
	public final void removeViewImmediate(View view) {
		windowManager.removeViewImmediate(view);
	}

	@Override
	public final void updateViewLayout(View view, ViewGroup.LayoutParams layoutParams) {
		if (controller.overlayView != null && layoutParams instanceof WindowManager.LayoutParams) {
			WindowManager.LayoutParams params = new WindowManager.LayoutParams();
			params.copyFrom((WindowManager.LayoutParams) layoutParams);
			if (controller.anchorView != null) {
				params.width = controller.anchorView.getWidth();
				params.height = controller.anchorView.getHeight();
				params.y += view.getMeasuredHeight() - controller.anchorView.getHeight();
			}
			controller.anchorView.getLocationOnScreen(controller.anchorLocation);
			if (controller.overlayView.getParent() == null) {
				windowManager.addView(controller.overlayView, params);
			} else {
				windowManager.updateViewLayout(controller.overlayView, params);
			}
		}
		windowManager.updateViewLayout(view, layoutParams);
	}

	@Override
	public final void requestAppKeyboardShortcuts(WindowManager.KeyboardShortcutsReceiver receiver, int deviceId) {
		windowManager.requestAppKeyboardShortcuts(receiver, deviceId);
	}

	public final Region getCurrentImeTouchRegion() {
		return windowManager.getCurrentImeTouchRegion();
	}

	/**
	 * Removes the view only while it has a parent, so repeated calls, or calls for an overlay that
	 * was never added, do nothing.
	 */
	final void detachView(View view) {
		if (view.getParent() != null) {
			windowManager.removeView(view);
		}
	}
}
