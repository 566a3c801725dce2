/*
 * Refilters the category list on each message. While the download manager reports downloads in
 * progress, it also posts another message two seconds later, so the list keeps refreshing until
 * downloads stop.
 */
package com.mivaro.mobile.subook.activity.bookshelf;

import android.os.Handler;
import android.os.Message;

import com.mivaro.mobile.subook.auth.bookmark.DownloadManager;

final class ListActivityHandler extends Handler {
	final BookshelfListTypeCategoryActivity	activity;

	ListActivityHandler(BookshelfListTypeCategoryActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		super.handleMessage(msg);

		if (((DownloadManager) activity.app.getManager("download")).isDownloading()) {
			activity.refreshHandler.sendEmptyMessageDelayed(0, 2000L);
		}

		activity.bookAdapter.filterBooks(activity.category.getBookshelfName());
	}
}
