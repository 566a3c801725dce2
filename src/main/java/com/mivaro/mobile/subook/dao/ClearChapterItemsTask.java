/*
 * Deletes all rows of chapter_item on an AsyncTask worker thread inside one transaction, using the
 * db of the ChapterItemDao that created the task.
 */
package com.mivaro.mobile.subook.dao;

import android.os.AsyncTask;

final class ClearChapterItemsTask extends AsyncTask<Void, Void, Void> {
	
	final ChapterItemDao owner;
	
	ClearChapterItemsTask(ChapterItemDao host) {
		owner = host;
	}

	@Override
	protected Void doInBackground(Void... params) {
		owner.db.beginTransaction();
		try {
			// A null where-clause with null args deletes every row.
			owner.db.delete("chapter_item", null, null);
			owner.db.setTransactionSuccessful();
		} finally {
			owner.db.endTransaction();
		}
		return null;
	}
	
}
