/*
 * Reads saved reading positions from chapter_item, one row per book, chapter, font and font size.
 * It can also empty the table in the background through ClearChapterItemsTask, which uses this
 * DAO's db.
 */
package com.mivaro.mobile.subook.dao;

import android.database.Cursor;

import com.mivaro.mobile.subook.model.ReadProgress;

public final class ChapterItemDao extends BaseDao {
	
	private static ChapterItemDao instance = null;
	
	/** 日志标识 */
	private final String tag = "-----SNParserRecorder-DAO-----";

	public synchronized static ChapterItemDao getInstance() {
		if (instance == null) {
			instance = new ChapterItemDao();
		}
		return instance;
	}
	
	/**
	 * All four keys must match. fontSize is bound as its String.valueOf text, so 16.0f becomes
	 * "16.0". The first matching row is handed to the ReadProgress constructor; the result is null
	 * when no row matches.
	 */
	public final ReadProgress findChapterItem(long bookId, int chapterIndex,
			String fontName, float fontSize) {
		ReadProgress chapterItem = null;
		String[] columns = new String[]{"bookid", "chapter_index", "font", "font_size", "positions", "added_margins", "archor_position"};
		String whereClause = "bookid=? and chapter_index=? and font=? and font_size=?";
		String[] selectionArgs = new String[]{String.valueOf(bookId), String.valueOf(chapterIndex), fontName, String.valueOf(fontSize)};
		String orderBy = null;
		Cursor c = db.query("chapter_item", columns, whereClause, selectionArgs, null, null, orderBy);
		if (c != null) {
			try {
				if (c.moveToFirst()) {
					chapterItem = new ReadProgress(c);
				}
			} finally {
				c.close();
			}
		}
		return chapterItem;
	}
	
	/**
	 * Returns at once; the delete runs later on an AsyncTask worker thread.
	 */
	public final void clearChapterItems() {
		new ClearChapterItemsTask(this).execute();
	}
}
