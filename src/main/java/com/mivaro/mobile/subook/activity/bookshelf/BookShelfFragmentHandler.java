/*
 * Message handler for the shelf fragment, switching on message.what. Code 4661 refreshes only when
 * the adapter reports its last book selected, and 9046 starts sharing the shelf. Code 4662 hides
 * an open category overlay, or otherwise releases the adapter's item view. Other codes are
 * ignored.
 */
package com.mivaro.mobile.subook.activity.bookshelf;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.mivaro.mobile.subook.adapter.bookadapter.StoreBookAdapter;

final class BookShelfFragmentHandler extends Handler {
	final BookShelfFragment	fragment;

	BookShelfFragmentHandler(BookShelfFragment fragment) {
		super();
		this.fragment = fragment;
	}

	@Override
	public final void handleMessage(Message message) {
		switch (message.what) {
			case 4661:
				if (fragment.bookAdapter.isLastBookSelected()) {
					fragment.refresh();
				}
				break;
			case 9046:
				fragment.shareBookshelf();
				break;
			case 4662:
				// An open group overlay is closed before anything else is released.
				if (fragment.categoryView != null && fragment.categoryView.getVisibility() == View.VISIBLE) {
					fragment.hideCategoryView();
				} else if (fragment.bookAdapter != null) {
					StoreBookAdapter.releaseItemView();
				}
				break;
		}
	}
}
