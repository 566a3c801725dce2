/*
 * Chrome client for InnerLinkActivity that adds pull-to-refresh spinner control and page title
 * handling on top of ProgressWebChromeClient's progress bar and script injection.
 */
package com.mivaro.mobile.subook.activity.bookstore;

import android.os.Handler;
import android.webkit.WebView;

final class InnerLinkChromeClient extends ProgressWebChromeClient {
	
	final InnerLinkActivity activity;

	public InnerLinkChromeClient(InnerLinkActivity activity, CustomProgressWebView webView) {
		super(webView);
		this.activity = activity;
	}

	public final void onProgressChanged(WebView webview, int i) {
		super.onProgressChanged(webview, i);
		// At 99 or 100, RefreshResetTask stops the spinner 600 ms later and sets pushFlag. Below
		// that, the spinner starts only while pushFlag is false, which is the case after a pull
		// refresh.
		if (i == 100 || i == 99) {
			(new Handler()).postDelayed(new RefreshResetTask(this), 600L);
			return;
		} else {
			if (!activity.swipeRefresh.isRefreshing() && !activity.pushFlag) {
				activity.swipeRefresh.setRefreshing(true);
			}
			return;
		}
	}

	public final void onReceivedTitle(WebView webview, String s) {
		// Titles are ignored once the activity is destroyed, and when the page reports the 找不到网页
		// title.
		if (!activity.isDestroyed() && !s.equals("找不到网页")) {
			activity.setTitle(s);
		}
		super.onReceivedTitle(webview, s);
	}
}
