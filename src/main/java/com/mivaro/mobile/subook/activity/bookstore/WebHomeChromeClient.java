/*
 * Ties web page load progress to the fragment's swipe refresh indicator. Below 99 the indicator is
 * turned on, unless it is already refreshing or pendingLoad is set. At 99 or 100,
 * WebHomeProgressDelayTask is scheduled 600 ms later to turn it off and set pendingLoad.
 */
package com.mivaro.mobile.subook.activity.bookstore;

import android.os.Handler;
import android.webkit.WebView;

final class WebHomeChromeClient extends ProgressWebChromeClient {
	final BookStoreWebHomeFragment fragment;

	public WebHomeChromeClient(BookStoreWebHomeFragment fragment, CustomProgressWebView webView) {
		super(webView);
		this.fragment = fragment;
	}

	@Override
	public final void onProgressChanged(WebView view, int progress) {
		super.onProgressChanged(view, progress);

		if (progress != 100 && progress != 99) {
			if (!fragment.refreshLayout.isRefreshing() && !fragment.pendingLoad) {
				fragment.refreshLayout.setRefreshing(true);
			}
		} else {
			// Stop the refresh indicator shortly after loading completes.
			new Handler().postDelayed(new WebHomeProgressDelayTask(this), 600);
		}
	}

	@Override
	public final void onReceivedTitle(WebView view, String title) {
		super.onReceivedTitle(view, title);
	}
}
