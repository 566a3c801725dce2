package com.mivaro.mobile.subook.activity.bookstore;

import android.webkit.JavascriptInterface;

final class InnerLinkJsBridge {

	final InnerLinkActivity activity;

	InnerLinkJsBridge(final InnerLinkActivity activity) {
		this.activity = activity;
	}

	/**
	 * Called from page JavaScript on a background thread, so the handler message moves the work to
	 * the UI thread.
	 */
	@JavascriptInterface
	public final void getInfo(String info) {
		activity.shareLink = info;
		activity.linkHandler.sendEmptyMessage(0);
	}

}
