/*
 * Process-wide singleton that covers an activity with a full-screen translucent layer inflated
 * from overlayLayout. The layer is added straight to the activity's WindowManager rather than to
 * its view tree. show() first dismisses any overlay still up, then builds a fresh container for
 * the new activity. dismiss() removes it and reset() drops every reference, including the
 * activity. Taps reach OverlayClickListener but close the overlay only when dismissOnTap is true,
 * and show() sets it false.
 */
package com.mivaro.mobile.faceid.View;

import android.app.Activity;
import android.graphics.PixelFormat;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.mivaro.mobile.faceid.LayoutIds;
import com.mivaro.mobile.faceid.ViewIds;

public final class LoadingOverlay {

	private static LoadingOverlay instance;
	private View overlayView;
	private Activity activity;
	private LinearLayout container;
	private View contentView;
	boolean dismissOnTap = false;

	private void reset() {
		activity = null;
		contentView = null;
		overlayView = null;
		dismissOnTap = false;
		container = null;
	}

	public synchronized static LoadingOverlay getInstance() {
		if (instance == null)
			instance = new LoadingOverlay();
		return instance;
	}

	public final void show(Activity act) {
		if (container != null) {
			dismiss();
		}
		if (act != null) {
			reset();
			activity = act;

			container = new LinearLayout(activity.getApplicationContext());
			dismissOnTap = false;
			init();

			container.setOnClickListener(new OverlayClickListener(this));

		}

	}

	private void init() {

		if (activity != null) {

			contentView = activity.getLayoutInflater().inflate(
					LayoutIds.overlayLayout, null);
			View overlayView = contentView.findViewById(ViewIds.overlay);

			RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT,
					RelativeLayout.LayoutParams.MATCH_PARENT);

			contentView.setLayoutParams(layoutParams);

			container.addView(contentView);

			// FLAG_NOT_FOCUSABLE leaves key focus with the activity window underneath.
			WindowManager.LayoutParams windowParams = new WindowManager.LayoutParams(
					WindowManager.LayoutParams.MATCH_PARENT,
					WindowManager.LayoutParams.MATCH_PARENT,
					WindowManager.LayoutParams.TYPE_APPLICATION,
					WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
							| WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN,
					PixelFormat.TRANSLUCENT);

			// A finishing activity is skipped, and any failure to add the window is only logged.
			if (!activity.isFinishing()) {
				try {
					activity.getWindowManager().addView(container,
							windowParams);
				} catch (Exception e) {
					Log.e("epa", e.getMessage());
				}
			}
		}
	}

	public final void dismiss() {
		if (container == null || contentView == null || activity == null) {
			return;
		}
		try {

			// Removal errors, such as a window that is already gone, are swallowed so that reset()
			// still runs.
			activity.getWindowManager().removeView(container);

		} catch (Exception e) {
		}

		reset();
	}
}
