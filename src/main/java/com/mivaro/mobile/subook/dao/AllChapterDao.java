/*
 * Keeps a per-user, per-book chapter list in the all_chapters table, holding each chapter's name,
 * number, price and bought flag, and reads a sync time stamp from online_chapter_timestamp.
 * saveChapters writes or refreshes rows. listChapters reads them back in pages of 50, starting
 * from a chapter number, and countPages gives the matching page count. Price and bought flag are
 * stored as text: saveChapters writes them with String.valueOf and listChapters parses them back
 * with Float.valueOf and Boolean.valueOf, so both sides must keep that format. Every query goes
 * through the inherited db handle.
 */
package com.mivaro.mobile.subook.dao;

import android.content.ContentValues;
import android.database.Cursor;

import com.mivaro.mobile.subook.model.reader.ChapterInfo;

import java.util.ArrayList;
import java.util.List;

public final class AllChapterDao extends BaseDao {

	/**
	 * Lazily created single instance shared by all callers.
	 */
	private static AllChapterDao instance = null;

	/**
	 * Synchronized so that two threads calling for the first time at once still create only one
	 * instance.
	 */
	public synchronized static AllChapterDao getInstance() {
		if (instance == null) {
			instance = new AllChapterDao();
		}
		return instance;
	}
	
	/**
	 * Column set used for the existence checks in saveChapters and hasChapters; only the row count
	 * of those queries is used.
	 */
	private static String[] getColumns()
	{
		return new String[]{
				"chapter_name",	// 0
				"chapter_no",	// 1
				"chapter_price",// 2
				"isBought"		// 3
		};
	}

	/**
	 * Returns the time_stamp of the first matching row, or an empty string when the user and book
	 * have no row.
	 */
	public final String getTimeStamp(String userId, String bookId) {
		String timeStamp = "";
		String[] columns = new String[] { "time_stamp" };
		String whereClause = "user_id=? and book_id=?";
		String[] selectionArgs = new String[] { userId, bookId };
		String orderBy = null;
		Cursor cursor = db.query("online_chapter_timestamp",
				columns, whereClause, selectionArgs, null, null, orderBy);

		if (cursor.moveToFirst()) {

			timeStamp = cursor.getString(0);
		}
		cursor.close();
		return timeStamp;
	}

	/*
	 * 根据显示位置加载50章
	 */
	public final List<ChapterInfo> listChapters(String source,
			String params, int startChapterNo) {
		StringBuilder sb = new StringBuilder();
		// Selects up to 50 rows whose chapter_no is at least startChapterNo; source and params
		// fill the user_id and book_id placeholders. With chapters 1 to 120 stored and
		// startChapterNo 51, 50 rows with numbers from 51 upward come back.
		sb.append("select * from all_chapters where user_id = ? and book_id = ? and chapter_no >= ?  limit 0, 50");
		Cursor cursor = db.rawQuery(sb.toString(), new String[] { source,
				params, String.valueOf(startChapterNo) });
		List<ChapterInfo> chapterList = new ArrayList<ChapterInfo>();

		while (cursor.moveToNext()) {
			ChapterInfo chapterInfo = new ChapterInfo();
			chapterInfo.setChapterName(cursor.getString(cursor
					.getColumnIndex("chapter_name")));
			chapterInfo.setChapterNo(cursor.getInt(cursor
					.getColumnIndex("chapter_no")));
			chapterInfo.setChapterPrice(Float.valueOf(cursor.getString(cursor
					.getColumnIndex("chapter_price"))));
			// Boolean.valueOf gives true only for the text "true" in any case, so any other stored
			// value reads as not bought.
			chapterInfo.setBought(Boolean.valueOf(cursor.getString(cursor
					.getColumnIndex("isBought"))));
			chapterList.add(chapterInfo);
		}
		cursor.close();
		return chapterList;
	}

	/**
	 * Sets isBought to "true" for chapter numbers from start to end, both ends included: start 3
	 * and end 5 mark chapters 3, 4 and 5. If start is greater than end, no row matches.
	 */
	public final void markBoughtRange(String userId, String bookId, int start, int end) {
		ContentValues cv = new ContentValues();
		cv.put("isBought", "true");
		db.update("all_chapters",
				cv,
				"user_id=? and book_id=? and chapter_no>=? and chapter_no<=?",
				new String[] { userId, bookId,
						String.valueOf(start), String.valueOf(end) });
	}

	public final void markBought(String userId, String bookId,
			String chapterNo) {
		ContentValues cv = new ContentValues();
		cv.put("isBought", "true");
		db.update("all_chapters", cv,
				"user_id=? and book_id=? and chapter_no=?",
				new String[] { userId, bookId, chapterNo });
	}

	/**
	 * Upserts each chapter by user, book and chapter number. A query checks for an existing row,
	 * and then the row is updated or inserted. All writes run in one transaction that is committed
	 * once after the loop; an empty list just opens and commits an empty transaction.
	 */
	public final void saveChapters(String userId, String bookId,
			List<ChapterInfo> chapterList) {
		int chapterSize = chapterList.size();
		db.beginTransaction();
		for (int i = 0; i < chapterSize; i++) {
			ChapterInfo chapterInfo = chapterList.get(i);

			ContentValues values = new ContentValues();
			values.put("user_id", userId);
			values.put("book_id", bookId);
			values.put("chapter_name", chapterInfo.getChapterName());
			values.put("chapter_no", chapterInfo.getChapterNo());
			values.put("chapter_price", String.valueOf(chapterInfo.getChapterPrice()));
			values.put("isBought", String.valueOf(chapterInfo.isBought()));
			int chapterNo = chapterInfo.getChapterNo();
			String[] columns = getColumns();
			String whereClause = "user_id=? and book_id=? and chapter_no=?";
			String[] selectionArgs = new String[]{userId, bookId, String.valueOf(chapterNo)};
			String orderBy = null;
			Cursor cursor = db.query("all_chapters", columns, whereClause, selectionArgs, null, null, orderBy);
			boolean ifExist = cursor.getCount() > 0;
			cursor.close();
			if (ifExist) {
				db.update("all_chapters", values,
						"user_id=? and book_id=? and chapter_no=?",
						new String[] { userId,
								bookId, String.valueOf(chapterInfo.getChapterNo()) });

			} else {
				db.insert("all_chapters", null, values);
			}
		}
		db.setTransactionSuccessful();
		db.endTransaction();
	}

	/**
	 * Marks every chapter of the book as bought for this user.
	 */
	public final void markAllBought(String userId, String bookId) {
		ContentValues cv = new ContentValues();
		cv.put("isBought", "true");
		db.update("all_chapters", cv, "user_id=? and book_id=?",
				new String[] { userId, bookId });
	}

	/*
	 * 计算总页数
	 */
	public final int countPages(String source, String params) {
		StringBuilder sb = new StringBuilder();
		sb.append("select * from all_chapters where user_id = ? and book_id = ?");
		Cursor cursor = db.rawQuery(sb.toString(), new String[] { source,
				params });
		int allChapters = cursor.getCount();
		cursor.close();
		// Rounds the chapter count up to whole 50-chapter pages: 120 chapters gives 120/50 = 2
		// plus 1 = 3 pages, 100 gives exactly 2, and 0 gives 0.
		if (allChapters % 50 == 0)
			return (allChapters / 50);
		else
			return (allChapters / 50 + 1);
	}

	/**
	 * True when at least one chapter row exists for the user and book.
	 */
	public final boolean hasChapters(String userId, String bookId) {
		String[] columns = getColumns();
		String whereClause = "user_id=? and book_id=?";
		String[] selectionArgs = new String[]{userId, bookId};
		String orderBy = null;
		Cursor cursor = db.query("all_chapters", columns, whereClause, selectionArgs, null, null, orderBy);
		boolean ifExist = cursor.getCount() > 0;
		cursor.close();
		return ifExist;
	}

}
