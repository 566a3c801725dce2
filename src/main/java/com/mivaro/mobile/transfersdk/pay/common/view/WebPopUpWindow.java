/*
 * Bottom popup that shows a titled web page with a load progress bar. The base constructor
 * inflates the content and calls initViews and then bindListeners, so the views are looked up
 * before listeners attach. showPage sets the title, attaches a progress client and loads the URL.
 * A click on the root or content dismisses the window.
 */
package com.mivaro.mobile.transfersdk.pay.common.view;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivaro.mobile.transfersdk.pay.LayoutRes;
import com.mivaro.mobile.transfersdk.pay.ViewIds;

/**
 * PopupWindow that displays a web page.
 */
public final class WebPopUpWindow extends BasePopUpWindow implements
		View.OnClickListener {

	private RelativeLayout rootLayout;// 根布局
	private TextView titleView;// 窗口标题view
	private WebView webView;
	/**
	 * Package-private so ProgressWebChromeClient can update it.
	 */
	ProgressBar progressBar;// 进度条

	public WebPopUpWindow(Context context, int windowHeight) {
		super(LayoutInflater.from(context).inflate(LayoutRes.webPopUpWindow,
				null), windowHeight);
	}

	@Override
	public final void initViews() {
		rootLayout = (RelativeLayout) findViewInContent(ViewIds.webPopRoot);
		titleView = (TextView) findViewInContent(ViewIds.webPopTitle);
		webView = (WebView) findViewInContent(ViewIds.webPopWebView);
		progressBar = (ProgressBar) findViewInContent(ViewIds.webPopProgress);
	}

	/**
	 * Show at bottom of the parent.
	 * 
	 * @param parent
	 */
	public final void showAtBottom(View parent) {
		showAtLocation(parent, Gravity.BOTTOM, 0, 0);
	}

	/**
	 * Set the title and load the page.
	 * 
	 * @param url
	 * @param title
	 */
	public final void showPage(String url, String title) {
		titleView.setText(title);
		RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		webView.setLayoutParams(param);
		webView.setWebChromeClient(new ProgressWebChromeClient(this));
		webView.loadUrl(url);
	}

	@Override
	public final void bindListeners() {
		rootLayout.setOnClickListener(this);
		// The base constructor calls this before the subclass constructor body runs, so only
		// fields set by initViews and the base class may be used here.
		contentView.setOnClickListener(this);
	}

	@Override
	public final void onClick(View v) {
		dismiss();
	}

}
