/*
 * Retry click handler that clears loadFailed before reloading, so onPageFinished can hide the
 * error view when the reload succeeds.
 */
package com.mivaro.mobile.subook.activity.bookstore;

import android.view.View;

final class WebReloadClickListener implements View.OnClickListener {

	final CustomProgressWebView webView;
	
	WebReloadClickListener(CustomProgressWebView webView)
	{
		this.webView = webView;
	}
	
	@Override
	public void onClick(final View v) {
		webView.loadFailed = false;
		webView.reload();
		String curUrl = webView.getUrl();
		(new StringBuilder("loading url----->>>>>")).append(curUrl);
	}
}
