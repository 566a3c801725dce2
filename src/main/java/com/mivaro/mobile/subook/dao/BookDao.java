/*
 * Maps rows of the book table to Book objects and back. Books are looked up by row id, online id,
 * online id plus type, or local path. Every instance method is synchronized on the singleton, so
 * reads and the check-then-write steps in saveBook and saveBookAndGet do not interleave for calls
 * made on that instance. Inserts copy every field and stamp lcut with the current time, while
 * updates go through updateBook, which copies only fields that look set.
 */
package com.mivaro.mobile.subook.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import com.mivaro.mobile.subook.model.Book;

public final class BookDao extends BaseDao {
	static BookDao instance;

	/**
	 * This column order fixes the indexes that cursorToBook reads, so adding or reordering a
	 * column means changing both places.
	 */
	private static String[] bookColumns() {
		String[] columns = { "_id", "online_id", "title",
				"author", "status", "net_type",
				"local_path", "encoding", "chapters_number",
				"lcut", "cover_url",
				"type", "summary", "price" };
		return columns;
	}

	/**
	 * Only the first matching row is used, and the cursor is always closed. The book id is the
	 * local _id unless online_id is positive: _id 7 with online_id 0 gives 7, and with online_id
	 * 123 gives 123.
	 */
	private synchronized Book cursorToBook(Cursor cursor) {
		Book book = null;
		if (cursor.moveToFirst()) {
			book = new Book();
			book.setBookId(cursor.getLong(0));
			if (cursor.getLong(1) > 0) {
				book.setBookId(cursor.getLong(1));
			}

			book.setTitle(cursor.getString(2));
			book.setAuthor(cursor.getString(3));
			book.setStatus(cursor.getInt(4));
			book.setNetType(cursor.getInt(5));
			book.setLocalPath(cursor.getString(6));
			book.setEncoding(cursor.getString(7));
			book.setChapterCount(cursor.getInt(8));
			book.setLatestUpdateTime(cursor.getLong(9));
			book.setCoverUrl(cursor.getString(10));
			book.setFileType(cursor.getInt(11));
			book.setSummary(cursor.getString(12));
			book.setPrice(cursor.getFloat(13));
		}
		cursor.close();
		return book;
	}

	/**
	 * Only rows whose status is 1 are found.
	 */
	public synchronized Book findByOnlineId(long onlineId) {
		return cursorToBook(db.query("book", bookColumns(),
				"online_id=? and status=?", new String[] {
						String.valueOf(onlineId),
						"1" }, null, null, null));
	}

	public synchronized Book findByLocalPath(String localPath) {
		return cursorToBook(db.query("book", bookColumns(),
				"local_path=?", new String[] { localPath }, null,
				null, null));
	}

	/**
	 * A count of zero or less is ignored; otherwise every row with this online id gets the new
	 * count and an lcut of now.
	 */
	public synchronized void updateChapterCount(long onlineId, int count) {
		if (count > 0) {
			ContentValues values = new ContentValues();
			values.put("chapters_number", count);
			values.put("lcut",
					System.currentTimeMillis());
			db.update("book", values,
					"online_id=?", new String[] { String
							.valueOf(onlineId) });
		}
	}

	public synchronized void saveBook(Book book) {
		// If a row with this online id and file type exists, the update that follows matches on
		// online id alone, so it reaches rows of any type that share that id.
		if (findByOnlineIdAndType(book.getBookId(), book.getFileType()) != null) {
			updateBook(book, true);
		} else {
			ContentValues values = new ContentValues();
			values.put("online_id", book.getBookId());
			values.put("title", book.getTitle());
			values.put("author", book.getAuthor());
			values.put("status", book.getStatus());
			values.put("net_type", book.getNetType());
			values.put("local_path", book.getLocalPath());
			values.put("encoding", book.getEncoding());
			values.put("chapters_number", book.getChapterCount());
			values.put("lcut",
					System.currentTimeMillis());
			values.put("cover_url", book.getCoverUrl());
			values.put("type", book.getFileType());
			values.put("summary", book.getSummary());
			values.put("price", book.getPrice());
			db.insert("book", null, values);
		}
	}

	/**
	 * Only fields that look set are written: non-empty strings; status, net type, chapter count
	 * and lcut above zero; price and type of zero or more. For example, a Book with title "A" and
	 * chapter count 0 changes the title and leaves chapters_number as stored.
	 */
	public synchronized void updateBook(Book book, boolean updateOnlineId) {
		ContentValues values = new ContentValues();
		if (!TextUtils.isEmpty(book.getTitle())) {
			values.put("title", book.getTitle());
		}
		if (!TextUtils.isEmpty(book.getAuthor())) {
			values.put("author", book.getAuthor());
		}
		if (book.getStatus() > 0) {
			values.put("status", book.getStatus());
		}
		if (book.getNetType() > 0) {
			values.put("net_type", book.getNetType());
		}
		
		if (!TextUtils.isEmpty(book.getLocalPath())) {
			values.put("local_path", book.getLocalPath());
		}
		if (!TextUtils.isEmpty(book.getEncoding())) {
			values.put("encoding", book.getEncoding());
		}
		if (book.getChapterCount() > 0) {
			values.put("chapters_number", book.getChapterCount());
		}
		if (book.getLatestUpdateTime() > 0) {
			values.put("lcut",
					book.getLatestUpdateTime());
		}
		if (!TextUtils.isEmpty(book.getCoverUrl())) {
			values.put("cover_url", book.getCoverUrl());
		}
		if (!TextUtils.isEmpty(book.getSummary())) {
			values.put("summary", book.getSummary());
		}
		if (book.getPrice() >= 0.0f) {
			values.put("price", book.getPrice());
		}
		if ((book.getFileType() >= 0)) {
			values.put("type", book.getFileType());
		}
		// The flag picks the row key: the online id from getBookId, or the local path.
		if (updateOnlineId) {
			db.update("book", values,
					"online_id=?", new String[] { String
							.valueOf(book.getBookId()) });
		} else {
			db.update("book", values,
					"local_path=?",
					new String[] { book.getLocalPath() });
		}
	}

	public synchronized Book findById(long id) {
		return cursorToBook(db.query("book", bookColumns(),
				"_id=?", new String[] { String.valueOf(id) },
				null, null, null));
	}

	public synchronized Book findByOnlineIdAndType(long onlineId, int type) {
		return cursorToBook(db.query("book", bookColumns(),
				"online_id=? and type=?", new String[] {
						String.valueOf(onlineId), String.valueOf(type) }, null,
				null, null));
	}

	/**
	 * Keyed on local path rather than online id. The book is read again afterwards, so the caller
	 * gets the stored row, with its _id as the book id when online_id is not positive.
	 */
	public synchronized Book saveBookAndGet(Book book) {
		if (findByLocalPath(book.getLocalPath()) != null) {
			updateBook(book, false);
		} else {
			ContentValues values = new ContentValues();
			values.put("online_id", book.getBookId());
			values.put("title", book.getTitle());
			values.put("author", book.getAuthor());
			values.put("status", book.getStatus());
			values.put("net_type", book.getNetType());
			values.put("local_path", book.getLocalPath());
			values.put("encoding", book.getEncoding());
			values.put("chapters_number", book.getChapterCount());
			values.put("lcut",
					System.currentTimeMillis());
			values.put("cover_url", book.getCoverUrl());
			values.put("type", book.getFileType());
			values.put("summary", book.getSummary());
			values.put("price", book.getPrice());
			db.insert("book", null, values);
		}
		return findByLocalPath(book.getLocalPath());
	}

	public synchronized void deleteByOnlineId(long onlineId) {
		db.delete("book", "online_id=?",
				new String[] { String.valueOf(onlineId) });
	}

	public synchronized void deleteById(long id) {
		db.delete("book", "_id=?",
				new String[] { String.valueOf(id) });
	}

	/**
	 * Lazy singleton with a second null check inside the class lock, so callers arriving together
	 * on first use create one instance.
	 */
	public static BookDao getInstance() {
		if (instance == null) {
			synchronized (BookDao.class) {
				if (instance == null) {
					instance = new BookDao();
				}
			}
		}
		return instance;
	}
}
