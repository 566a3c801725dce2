/*
 * Declares a single load-more callback whose flag tells the implementer whether the last item was
 * reached.
 */
package com.mivaro.mobile.subook.activity.bookstore;

public interface RefreshCallback {
	public void onLoadMore(boolean isLastItem);
}
