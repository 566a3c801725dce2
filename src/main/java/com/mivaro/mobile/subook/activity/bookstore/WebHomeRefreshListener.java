/*
 * On a swipe refresh, clears pendingLoad so progress can show the indicator again, then reloads
 * the web view.
 */
package com.mivaro.mobile.subook.activity.bookstore;

import android.support.v4.widget.SwipeRefreshLayout;

final class WebHomeRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
	final BookStoreWebHomeFragment fragment;

	WebHomeRefreshListener(BookStoreWebHomeFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onRefresh() {
		fragment.pendingLoad = false;
		fragment.webView.reload();
	}
}
