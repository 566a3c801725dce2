/*
 * Reacts to download state changes on the search screen. It finds every result whose download URL
 * matches and, if that row is on screen, passes the book and its row view to the adapter's
 * onItemAction. An empty URL or an empty adapter does nothing, and autoStart is unused.
 */
package com.mivaro.mobile.subook.activity.bookshelf;

import android.text.TextUtils;
import android.view.View;

import com.mivaro.mobile.subook.auth.bookmark.DownloadStateListener;
import com.mivaro.mobile.subook.model.ShelfBook;

final class BookSearchResultCallback implements DownloadStateListener {
	final BookSearchActivity	activity;

	BookSearchResultCallback(BookSearchActivity bookSearchActivity) {
		activity = bookSearchActivity;
	}


	@Override
	public final void onDownloadStateChanged(String downloadUrl, boolean autoStart) {
		if (!TextUtils.isEmpty(downloadUrl)) {
			int itemCount = activity.searchAdapter.getCount();
			if (itemCount > 0) {
				for (int i = 0; i < itemCount; i++) {
					ShelfBook book = activity.searchAdapter
							.getBook(i);

					if (TextUtils.equals(downloadUrl, book.getDownloadUrl())) {
						int firstVisible = activity.resultList
								.getFirstVisiblePosition();
						int lastVisible = activity.resultList
								.getLastVisiblePosition();
						if (i >= firstVisible && i <= lastVisible) {
							View itemView = activity.resultList
									.getChildAt(i - firstVisible);
							activity.searchAdapter.onItemAction(book, itemView, downloadUrl);
						}
					}
				}
			}
		}
	}
}
