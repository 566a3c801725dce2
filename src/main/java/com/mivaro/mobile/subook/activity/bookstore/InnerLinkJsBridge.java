package com.mivaro.mobile.subook.activity.bookstore;

import android.webkit.JavascriptInterface;

final class InnerLinkJsBridge {

	final InnerLinkActivity activity;

	InnerLinkJsBridge(final InnerLinkActivity activity) {
		this.activity = activity;
	}

	/**
	 * Called from page JavaScript on a background thread, so the handler message moves the work to
	 * the UI thread, where the page that called is checked.
	 */
	@JavascriptInterface
	public final void getInfo(String info) {
		activity.linkHandler.obtainMessage(0, info).sendToTarget();
	}

}
