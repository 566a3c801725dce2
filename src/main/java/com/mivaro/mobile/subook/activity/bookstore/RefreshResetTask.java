/*
 * Delayed step that stops InnerLinkActivity's refresh spinner and sets pushFlag, so later progress
 * updates do not restart the spinner.
 */
package com.mivaro.mobile.subook.activity.bookstore;

final class RefreshResetTask implements Runnable {
	
	final InnerLinkChromeClient owner;
	
	RefreshResetTask(InnerLinkChromeClient owner)
	{
		this.owner = owner;
	}
	
	public final void run() {
		owner.activity.swipeRefresh.setRefreshing(false);
		owner.activity.pushFlag = true;
	}
}
