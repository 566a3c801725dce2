/*
 * Deletes every chapter_item row of one book on an AsyncTask background thread, inside a
 * transaction; if the delete throws, endTransaction runs without the success mark and the
 * transaction rolls back.
 */
package com.mivaro.mobile.subook.auth.bookmark;

import android.os.AsyncTask;

import com.mivaro.mobile.subook.dao.ChapterItemDao;

final class ChapterDeleteTask extends AsyncTask<Void, Void, Void> {
	private long bookId;
	final BookshelfManager owner;

	public ChapterDeleteTask(BookshelfManager manager, long bookId) {
		this.owner = manager;
		this.bookId = bookId;
	}

	@Override
	protected final Void doInBackground(Void... params) {
		ChapterItemDao dao = ChapterItemDao.getInstance();
		dao.db.beginTransaction();
		try {
			dao.db.delete("chapter_item", "bookid=?", new String[]{String.valueOf(bookId)});
			dao.db.setTransactionSuccessful();
		} finally {
			dao.db.endTransaction();
		}
		return null;
	}
}
