/*
 * Builds a full-size container that holds an inflated loading view and background view, and
 * attaches it to the activity view found by parentId. The constructor leaves both inner views
 * gone. show makes the container visible and gives it the overlay background and a click listener
 * that does nothing, so taps don't reach views beneath. hide reverses this.
 */
package com.mivaro.mobile.transfersdk.pay.common.view;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.mivaro.mobile.transfersdk.pay.DrawableRes;
import com.mivaro.mobile.transfersdk.pay.LayoutRes;

/**
 * Add a overlay to a existing activity.
 */
public final class LoadingOverlay {

	private View centerView;// 中间的加载view
	private View backgroundView;// 背景
	private ViewGroup parent;// 需要添加桌面的根布局
	private RelativeLayout container;// 内部容器

	public LoadingOverlay(Activity act, int parentId) {
		centerView = act.getLayoutInflater().inflate(LayoutRes.loadingOverlayCenter, null);
		backgroundView = act.getLayoutInflater().inflate(LayoutRes.loadingOverlayBackground,
				null);
		// If parentId matches no view, parent stays null and the container is never attached, so
		// show and hide change only a detached view.
		parent = (ViewGroup) act.getWindow().findViewById(parentId);
		container = new RelativeLayout(act);
		//居中显示
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT,
				RelativeLayout.LayoutParams.FILL_PARENT);
		layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		//将中间的加载view和背景向容器添加
		container.addView(centerView, layoutParams);
		// Added after centerView, the background view is drawn above it, but it stays GONE because
		// show makes only centerView visible.
		container.addView(backgroundView, layoutParams);
		container
				.setLayoutParams(new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.FILL_PARENT,
						LinearLayout.LayoutParams.FILL_PARENT));
		//将容器向根布局添加
		if (null != parent) {
			parent.addView(container, new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT,
					LinearLayout.LayoutParams.FILL_PARENT));
		}

		centerView.setVisibility(View.GONE);
		backgroundView.setVisibility(View.GONE);
	}

	/**
	 * Show loading overlay.
	 */
	public final void show() {
		container.setVisibility(View.VISIBLE);
		container.setOnClickListener(new OverlayClickListener(this));
		container.setBackgroundResource(DrawableRes.overlayBackground);
		centerView.setVisibility(View.VISIBLE);
	}

	/**
	 * Hide loading overlay
	 */
	public final void hide() {
		centerView.setVisibility(View.GONE);
		container.setVisibility(View.GONE);
		container.setBackgroundColor(Color.TRANSPARENT);
	}

}
