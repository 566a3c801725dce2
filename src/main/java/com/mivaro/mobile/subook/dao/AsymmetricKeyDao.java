/*
 * Stores and reads back an encrypted key per user and book in the asymmetric_key table, carrying
 * the values in a ReadProgress object. insertKey first calls findKey, so a pair already present is
 * not inserted again. The key text passes through DesCipher on the way in and on the way out.
 */
package com.mivaro.mobile.subook.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import com.mivaro.mobile.subook.model.reader.ReadProgress;
import com.mivaro.mobile.subook.utils.misc.DesCipher;

public final class AsymmetricKeyDao extends BaseDao {
	static AsymmetricKeyDao instance;
	
	public static AsymmetricKeyDao getInstance() {
		if (instance == null) {
			instance = new AsymmetricKeyDao();
		}
		return instance;
	}
	
	/**
	 * Reads only the first row, closes the cursor and returns null when there is no row. A blank
	 * or undecryptable kp column gives an empty page key instead of an exception.
	 */
	private static ReadProgress cursorToKey(Cursor cursor) {
		ReadProgress pk = null;
		if (cursor.moveToFirst()) {
			pk = new ReadProgress();
			pk.setReadTime(cursor.getLong(0));
			pk.setBookName(cursor.getString(1));
			String key;
			if (TextUtils.isEmpty(cursor.getString(2))) {
				key = "";
			} else {
				key = "";
				try {
					key = DesCipher.decrypt(cursor.getString(2));
				} catch (Exception e) {
				}
			}
			pk.setPageKey(key);
			pk.setEndTime(cursor.getLong(3));
		}
		cursor.close();
		return pk;
	}
	
	/**
	 * The model's read time is written as book_id and its book name as user_id, the same order
	 * findKey expects. Returns -1 when the pair already exists; otherwise returns the row id from
	 * SQLiteDatabase.insert.
	 */
	public final long insertKey(ReadProgress progress) {
		ReadProgress tempProgress = findKey(progress.getBookName(),
				progress.getReadTime());
		if (tempProgress != null) {
			return -1L;
		}
		ContentValues values = new ContentValues();
		values.put("book_id", progress.getReadTime());
		values.put("user_id", progress.getBookName());
		String encodedKey = "";
		try {
			encodedKey = com.mivaro.mobile.subook.utils.misc.DesCipher
					.encrypt(progress.getPageKey());
		} catch (Exception e) {
			e.printStackTrace();
		}
		values.put("kp", encodedKey);
		values.put("time_stamp", progress.getEndTime());
		long result = db.insert("asymmetric_key", null,
				values);
		return result;
	}
	
	public final void deleteKey(String userId, long bookId) {
		db.delete("asymmetric_key",
				"book_id=? and user_id=?", new String[] {
						String.valueOf(bookId), userId });
	}
	
	public final ReadProgress findKey(String userId, long bookId) {
		String[] columns = { "book_id",
				"user_id", "kp",
				"time_stamp" };
		return cursorToKey(db.query("asymmetric_key", columns,
				"user_id=? and book_id=?", new String[] {
						userId, String.valueOf(bookId) }, null, null, null));
	}
}
