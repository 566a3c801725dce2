/*
 * Hides the refresh indicator and sets pendingLoad, so later progress updates do not show it again
 * until a swipe refresh clears the flag.
 */
package com.mivaro.mobile.subook.activity.bookstore;

final class WebHomeProgressDelayTask implements Runnable {
	final WebHomeChromeClient webChromeClient;

	WebHomeProgressDelayTask(WebHomeChromeClient webChromeClient) {
		this.webChromeClient = webChromeClient;
	}

	@Override
	public final void run() {
		this.webChromeClient.fragment.refreshLayout.setRefreshing(false);
		this.webChromeClient.fragment.pendingLoad = true;
	}
}
