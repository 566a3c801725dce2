/*
 * Stores per-chapter details (name, id, number, URL and slice count) in chapter_info, keyed by
 * user, book and chapter number. saveChapterInfo calls findChapter first and inserts only when no
 * row exists, so a chapter that is already stored keeps its first values. hasChapterInfo and
 * hasChapter answer existence questions. findChapter rebuilds a partial ChapterInfo from the three
 * columns in getColumns.
 */
package com.mivaro.mobile.subook.dao;

import android.content.ContentValues;
import android.database.Cursor;

import com.mivaro.mobile.subook.model.reader.ChapterInfo;

public final class ChapterInfoDao extends BaseDao {

	private static ChapterInfoDao instance = null;

	public synchronized static ChapterInfoDao getInstance() {
		if (instance == null) {
			instance = new ChapterInfoDao();
		}
		return instance;
	}
	
	/**
	 * The column order here fixes the indexes findChapter reads: 0 is the name, 1 the URL and 2
	 * the slice count.
	 */
	private static String[] getColumns()
	{
		return new String[]{
				"chapter_name",
				"chapter_url",
				"slice_num"
		};
	}
	
	/**
	 * Insert-only: when findChapter returns a row, nothing is written, so a changed name, URL or
	 * slice count for an existing chapter is not saved.
	 */
	public final void saveChapterInfo(String userId, String bookId, ChapterInfo mChapter) {
		ChapterInfo chapterInfo = findChapter(userId, bookId, mChapter.getChapterNo());
		new StringBuilder("insertChapterInfo >>> hasSuChapter == ").append(chapterInfo);
		new StringBuilder("insertChapterInfo >>> mChapter.getChapterNo() == ").append(mChapter.getChapterNo());
		if (chapterInfo == null) {
			ContentValues contentValues = new ContentValues();
			contentValues.put("user_id", userId);
			contentValues.put("book_id", bookId);
			contentValues.put("chapter_name", mChapter.getChapterName());
			contentValues.put("chapter_id", mChapter.getChapterId());
			contentValues.put("chapter_no", mChapter.getChapterNo());
			contentValues.put("chapter_url", mChapter.getChapterUrl());
			contentValues.put("slice_num", mChapter.getSliceNums());
			db.insert("chapter_info", null, contentValues);
		}
	}
	
	/**
	 * True when any chapter row exists for the user and book.
	 */
	public final boolean hasChapterInfo(String userId, String bookId) {
		String[] columns = getColumns();
		String whereClause = "user_id=? and book_id=?";
		String[] selectionArgs = new String[]{userId, bookId};
		String orderBy = null;
		Cursor cursor = db.query("chapter_info", columns, whereClause, selectionArgs, null, null, orderBy);
		boolean exist = cursor.getCount() > 0;
		cursor.close();
		return exist;
	}
	
	public final boolean hasChapter(String userId, String bookId, int chapterNo) {
		String[] columns = getColumns();
		String whereClause = "user_id=? and book_id=? and chapter_no=?";
		String[] selectionArgs = new String[]{userId, bookId, String.valueOf(chapterNo)};
		String orderBy = null;
		Cursor cursor = db.query("chapter_info", columns, whereClause, selectionArgs, null, null, orderBy);
		boolean exist = cursor.getCount() > 0;
		cursor.close();
		return exist;
	}
	
	/**
	 * Returns the first match with only name, URL and slice count filled in; the chapter number,
	 * id and other fields keep their ChapterInfo defaults. Returns null when no row matches.
	 */
	public final ChapterInfo findChapter(String userId, String bookId, int chapterNo) {
		ChapterInfo chapter = null;
		String[] columns = getColumns();
		String whereClause = "user_id=? and book_id=? and chapter_no=?";
		String[] selectionArgs = new String[]{userId, bookId, String.valueOf(chapterNo)};
		String orderBy = null;
		Cursor cursor = db.query("chapter_info", columns, whereClause, selectionArgs, null, null, orderBy);
		if (cursor.moveToFirst()) {
			chapter = new ChapterInfo();
			chapter.setChapterName(cursor.getString(0));
			chapter.setChapterUrl(cursor.getString(1));
			chapter.setSliceNums(cursor.getInt(2));
		}
		cursor.close();
		return chapter;
	}
	
}
