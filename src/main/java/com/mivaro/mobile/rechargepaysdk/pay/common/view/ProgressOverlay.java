/*
 * Progress overlay inserted into an activity's view tree. The constructor inflates a content view
 * and a mask view, stacks them in a full-size RelativeLayout, and adds that container to the view
 * with the given id, with both children hidden. show reveals the content with a background and a
 * click-blocking listener, and hide reverses those steps.
 */
package com.mivaro.mobile.rechargepaysdk.pay.common.view;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.mivaro.mobile.rechargepaysdk.pay.Colors;
import com.mivaro.mobile.rechargepaysdk.pay.LayoutRes;

public final class ProgressOverlay {

	private View contentView;

	private View maskView;

	private ViewGroup parent;

	private RelativeLayout container;

	public ProgressOverlay(Activity activity, int id) {
		contentView = activity.getLayoutInflater().inflate(LayoutRes.progress_overlay_content,
				null);
		maskView = activity.getLayoutInflater().inflate(LayoutRes.progress_overlay_mask,
				null);
		parent = (ViewGroup) activity.getWindow().findViewById(id);
		container = new RelativeLayout(activity);
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		container.addView(contentView, layoutParams);
		container.addView(maskView, layoutParams);
		container.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT));
		// If no view has the id, the container is never attached, and show and hide change nothing
		// on screen.
		if (parent != null) {
			parent.addView(container, new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.MATCH_PARENT));
		}
		// After construction the container itself stays visible but transparent, with only its
		// children hidden. It has no click listener yet, so touches pass through it.
		contentView.setVisibility(View.GONE);
		maskView.setVisibility(View.GONE);
	}

	public final void show() {
		container.setVisibility(View.VISIBLE);
		container.setOnClickListener(new OverlayClickListener(this));
		container.setBackgroundResource(Colors.overlay_background);
		contentView.setVisibility(View.VISIBLE);
	}

	public final void hide() {
		contentView.setVisibility(View.GONE);
		container.setVisibility(View.GONE);
		container.setBackgroundColor(0x00000000);
	}

}
