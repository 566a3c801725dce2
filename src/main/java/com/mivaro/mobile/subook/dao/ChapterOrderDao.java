/*
 * Records which chapters a user has ordered, as chapter_order rows of book id, user id and chapter
 * id. The rows travel as BookAttachment objects whose id, name and flag fields carry the book id,
 * user id and chapter id. insertOrder checks findOrder first, so each triple is stored once. The
 * list methods share readChapterOrders, which reads the three columns in getColumns order and
 * closes the cursor.
 */
package com.mivaro.mobile.subook.dao;

import android.content.ContentValues;
import android.database.Cursor;

import com.mivaro.mobile.subook.model.BookAttachment;

import java.util.ArrayList;
import java.util.List;

public final class ChapterOrderDao extends BaseDao {
	
	static ChapterOrderDao instance;
	
	public static ChapterOrderDao getInstance() {
		if (instance == null)
			instance = new ChapterOrderDao();
		return instance;
	}
	
	/**
	 * Reads every remaining row in getColumns order and then closes the cursor, so callers must
	 * not use the cursor afterwards; no rows gives an empty list.
	 */
	private static List<BookAttachment> readChapterOrders(Cursor cursor)
	{
		List<BookAttachment> chapters = new ArrayList<BookAttachment>();
		while (cursor.moveToNext()) {
			BookAttachment chapter = new BookAttachment();
			chapter.setId(cursor.getLong(0));	// bookId
			chapter.setName(cursor.getString(1));	// userId
			chapter.setFlag(cursor.getInt(2));	// chapterId
			chapters.add(chapter);
		}
		cursor.close();
		return chapters;
	}
	
	private static String[] getColumns()
	{
		return new String[]{
				"book_id",
				"user_id",
				"chapter_id"
		};
	}
	
	/**
	 * Returns -1 without writing when the same book, user and chapter triple already exists.
	 * Otherwise it returns the row id from db.insert, which is also -1 if SQLite rejects the
	 * insert.
	 */
	public final long insertOrder(BookAttachment chapter)
	{
		long res = -1;
		BookAttachment tmp = findOrder(chapter.getId(), chapter.getName(), chapter.getFlag());
		if (tmp != null)
			return res;
		ContentValues initialValues = new ContentValues();
		initialValues.put("book_id", chapter.getId());	// bookId
		initialValues.put("user_id", chapter.getName());	// userId
		initialValues.put("chapter_id", chapter.getFlag());	// chapterId
		res = db.insert("chapter_order", null, initialValues);
		return res;
	}
	
	/**
	 * Returns the first row matching all three keys, or null.
	 */
	public final BookAttachment findOrder(long id, String userId, int chapterId)
	{
		BookAttachment book = null;
		String[] columns = getColumns();
		String whereClause = "book_id=? and user_id=? and chapter_id=?";
		String[] selectionArgs = new String[]{String.valueOf(id), userId, String.valueOf(chapterId)};
		String orderBy = null;
		Cursor c = db.query("chapter_order", columns, whereClause, selectionArgs, null, null, orderBy);
		if (c.moveToFirst()) {
			book = new BookAttachment();
			book.setId(c.getLong(0));	// bookId
			book.setName(c.getString(1));	// userId
			book.setFlag(c.getInt(2));	// chapterId
		}
		c.close();
		return book;
	}
	
	/**
	 * Returns all orders of the user across books, sorted by the table's id column with the
	 * highest first.
	 */
	public final List<BookAttachment> listOrders(String userId)
	{
		String[] columns = getColumns();
		String whereClause = "user_id=?";
		String[] selectionArgs = new String[]{userId};
		String orderBy = "id DESC";
		Cursor c = db.query("chapter_order", columns, whereClause, selectionArgs, null, null, orderBy);
		List<BookAttachment> chapters = readChapterOrders(c);
		return chapters;
	}
	
	/**
	 * Removes every order row for this book and user.
	 */
	public final void deleteOrders(long bookId, String userId)
	{
		String whereClause = "book_id=? and user_id=?";
		String[] whereArgs = new String[]{String.valueOf(bookId), userId};
		db.delete("chapter_order", whereClause, whereArgs);
	}

	public final List<BookAttachment> listOrdersByBook(long bookId, String userId)
	{
		String[] columns = getColumns();
		String whereClause = "book_id=? and user_id=?";
		String[] selectionArgs = new String[]{String.valueOf(bookId), userId};
		String orderBy = "id DESC";
		Cursor c = db.query("chapter_order", columns, whereClause, selectionArgs, null, null, orderBy);
		List<BookAttachment> chapters = readChapterOrders(c);
		return chapters;
	}

	public final List<Long> listBookIds(String userId)
	{
		String[] columns = new String[]{"book_id"};
		String whereClause = "user_id=?";
		String[] selectionArgs = new String[]{userId};
		// Distinct query: each book id appears once, sorted by book_id ascending. A user with
		// orders on chapters 3 and 7 of book 12 gives [12].
		Cursor c = db.query(true, "chapter_order", columns, whereClause, selectionArgs, null, null, "book_id", null);
		List<Long> bookIds = new ArrayList<Long>();
		while (c.moveToNext()) {
			bookIds.add(c.getLong(0));
		}
		c.close();
		return bookIds;
	}
	
}
