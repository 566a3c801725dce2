/*
 * Deletes one bookmark when the delete button on its row is tapped. The sync manager deletes the
 * record, the adapter drops the row at the captured position, a toast names either a mark or an
 * excerpt, and the list is refreshed.
 */
package com.mivaro.mobile.subook.adapter;

import android.view.View;

import com.mivaro.mobile.subook.R;
import com.mivaro.mobile.subook.SNApplication;
import com.mivaro.mobile.subook.auth.bookmark.BookmarkSyncManager;
import com.mivaro.mobile.subook.model.Bookmark;
import com.mivaro.mobile.subook.model.MarkType;
import com.mivaro.mobile.subook.utils.ToastUtil;

final class BookmarkDeleteListener implements View.OnClickListener {
	final BookmarkAdapter adapter;
	final Bookmark bookmark;
	final int position;

	BookmarkDeleteListener(final BookmarkAdapter adapter,
			final Bookmark bookmark, final int position) {
		this.adapter = adapter;
		this.bookmark = bookmark;
		this.position = position;
	}

	@Override
	public final void onClick(final View v) {
		final BookmarkSyncManager bookmarkSyncManager = (BookmarkSyncManager) SNApplication
				.getInstance().getManager("book_mark");
		bookmarkSyncManager.deleteBookmark(bookmark);
		adapter.removeAt(position);
		if (bookmark.getType() == MarkType.MARK.code) {
			ToastUtil.showToastRes(SNApplication.getInstance(),
					R.string.delete_mark_done);
		} else {
			ToastUtil.showToastRes(SNApplication.getInstance(),
					R.string.deleteexcerptsuccess);
		}
		// Refreshing rebinds every row, so later rows receive listeners holding their shifted
		// positions; without it those captured positions would point one past their bookmarks.
		adapter.notifyDataSetChanged();
	}
}
