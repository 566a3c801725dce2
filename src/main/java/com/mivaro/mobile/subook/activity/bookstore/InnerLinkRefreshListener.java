/*
 * Pull-to-refresh listener that clears pushFlag, so the chrome client shows the spinner during the
 * reload, then reloads the current page.
 */
package com.mivaro.mobile.subook.activity.bookstore;

import android.support.v4.widget.SwipeRefreshLayout;

final class InnerLinkRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
	
	final InnerLinkActivity activity;
	
	InnerLinkRefreshListener(InnerLinkActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void onRefresh() {
		activity.pushFlag = false;
		activity.webView.reload();
	}

}
