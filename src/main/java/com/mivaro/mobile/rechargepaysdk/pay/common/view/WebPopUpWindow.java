/*
 * Popup that shows a web page with a title and a load-progress bar, anchored to the bottom of a
 * window. The base constructor runs initViews and initListeners. A tap on the container or on the
 * content view dismisses the popup. showPage sets the title, attaches a ProgressWebChromeClient
 * and loads the URL.
 */
package com.mivaro.mobile.rechargepaysdk.pay.common.view;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivaro.mobile.rechargepaysdk.pay.IdRes;
import com.mivaro.mobile.rechargepaysdk.pay.LayoutRes;

public final class WebPopUpWindow extends BasePopUpWindow implements
		View.OnClickListener {

	public WebPopUpWindow(Context context, int height) {
		super(LayoutInflater.from(context).inflate(LayoutRes.web_popup,
				null), height
		);
	}

	private RelativeLayout container;

	private TextView titleView;

	private WebView webView;

	/**
	 * Package-visible so ProgressWebChromeClient can show, update and hide it.
	 */
	ProgressBar progressBar;

	@Override
	public final void initViews() {
		container =
				(RelativeLayout) findContentViewById(IdRes.web_popup_container
				);
		titleView =
				(TextView) findContentViewById(IdRes.web_popup_title);
		webView =
				(WebView) findContentViewById(IdRes.web_popup_web_view);
		progressBar =
				(ProgressBar) findContentViewById(IdRes.web_popup_progress
				);
	}

	public final void show(View v) {
		showAtLocation(v, Gravity.BOTTOM, 0, 0);
	}

	public final void showPage(String url, String title) {
		titleView.setText(title);
		// A new RelativeLayout.LayoutParams carries no rules, so any placement rules the layout
		// gave the web view are replaced. The width fills the parent and the height wraps the
		// content.
		RelativeLayout.LayoutParams layoutParams =
				new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT
				);
		webView.setLayoutParams(layoutParams);
		webView.setWebChromeClient(new ProgressWebChromeClient(this));
		webView.loadUrl(url);
	}

	@Override
	public final void initListeners() {
		container.setOnClickListener(this);
		contentView.setOnClickListener(this);
	}

	@Override
	public final void initData() {
		// do nothing
	}

	@Override
	public final void onClick(View v) {
		this.dismiss();
	}
}
