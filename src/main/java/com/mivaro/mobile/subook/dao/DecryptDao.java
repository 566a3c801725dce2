/*
 * Stores device records in the decrypt table, one per device name and update time. The ka and ck
 * values are encrypted with DesCipher on write and decrypted on read. insertDecrypt checks
 * findDecrypt first, so each pair is stored once. findDecrypt queries seven columns whose order
 * readDecrypt relies on. The table's book_id column holds the update time and its user_id column
 * holds the device name.
 */
package com.mivaro.mobile.subook.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import com.mivaro.mobile.subook.model.reader.DeviceInfo;
import com.mivaro.mobile.subook.utils.misc.DesCipher;

public final class DecryptDao extends BaseDao {
	
	static DecryptDao instance;
	
	public static DecryptDao getInstance() {
		if (instance == null)
			instance = new DecryptDao();
		return instance;
	}
	
	/**
	 * Maps index 0 to the update time, 1 device name, 2 dv, 3 kv, 4 ka, 5 ds and 6 ck, and returns
	 * null when there is no row. A ka or ck that is empty or fails to decrypt is set as an empty
	 * string.
	 */
	private static DeviceInfo readDecrypt(Cursor c)
	{
		DeviceInfo dt = null;
		if (c.moveToFirst()) {
			dt = new DeviceInfo();
			dt.setUpdatedTime(c.getLong(0));
			dt.setDeviceName(c.getString(1));
			dt.setDv(c.getString(2));
			dt.setKv(c.getString(3));
			String ka = "";
			if (!TextUtils.isEmpty(c.getString(4))) {
				try {
					ka = DesCipher.decrypt(c.getString(4));
				} catch (Exception e) {
				}
			}
			dt.setKa(ka);
			dt.setDs(c.getString(5));
			String ck = "";
			if (!TextUtils.isEmpty(c.getString(6))) {
				try {
					ck = DesCipher.decrypt(c.getString(6));
				} catch (Exception e) {
				}
			}
			dt.setCk(ck);
		}
		c.close();
		return dt;
	}
	
	/**
	 * Returns -1 without writing when the device name and update time pair already exists;
	 * otherwise it returns the new row id. If encrypting ka or ck throws, an empty string is
	 * stored for that value.
	 */
	public final long insertDecrypt(DeviceInfo decrypt)
	{
		long res = -1;
		DeviceInfo tmp = findDecrypt(decrypt.getDeviceName(), decrypt.getUpdatedTime());
		if (tmp != null)
			return res;
		ContentValues initialValues = new ContentValues();
		initialValues.put("book_id", decrypt.getUpdatedTime());
		initialValues.put("user_id", decrypt.getDeviceName());
		initialValues.put("dv", decrypt.getDv());
		initialValues.put("ds", decrypt.getDs());
		initialValues.put("kv", decrypt.getKv());
		String ka = "";
		try {
			ka = DesCipher.encrypt(decrypt.getKa());
		} catch (Exception e) {
		}
		initialValues.put("ka", ka);
		String ck = "";
		try {
			ck = DesCipher.encrypt(decrypt.getCk());
		} catch (Exception e) {
		}
		initialValues.put("ck", ck);
		res = db.insert("decrypt", null, initialValues);
		return res;
	}
	
	/**
	 * userId is matched against user_id (the device name) and bookId against book_id (the update
	 * time).
	 */
	public final DeviceInfo findDecrypt(String userId, long bookId)
	{
		String[] columns = new String[]{
				"book_id",
				"user_id",
				"dv",
				"kv",
				"ka",
				"ds",
				"ck"
		};
		String whereClause = "user_id=? and book_id=?";
		String[] selectionArgs = new String[]{userId, String.valueOf(bookId)};
		Cursor c = db.query("decrypt", columns, whereClause, selectionArgs, null, null, null);
		DeviceInfo dt = readDecrypt(c);
		return dt;
	}
	
}
