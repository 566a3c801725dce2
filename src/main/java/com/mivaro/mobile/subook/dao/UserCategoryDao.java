/*
 * Saves a user's category choice in user_category, one row per user id.
 */
package com.mivaro.mobile.subook.dao;

import android.content.ContentValues;
import android.database.Cursor;

import com.mivaro.mobile.subook.model.Category;

public final class UserCategoryDao extends BaseDao {
	
	private static UserCategoryDao instance = null;

	public static UserCategoryDao getInstance() {
		if (instance == null) {
			instance = new UserCategoryDao();
		}
		return instance;
	}
	
	/**
	 * Upsert keyed by category.getId() as user_id: an existing row gets its latest_category and
	 * categorys updated, and otherwise a new row is inserted. In both branches categorys comes
	 * from the static Category.getCategories(), not from the passed category.
	 */
	public final void saveCategory(Category category) {
		boolean ifExist = false;
		Cursor cursor = db.query("user_category", new String[]{"user_id"}, "user_id=?", new String[]{category.getId()}, null, null, null);
		if (cursor.moveToFirst())
			ifExist = true;
		cursor.close();
		if (ifExist) {
			ContentValues cv = new ContentValues();
			cv.put("latest_category", category.getName());
			cv.put("categorys", Category.getCategories());
			db.update("user_category", cv, "user_id=?", new String[]{category.getId()});
		} else {
			ContentValues cv = new ContentValues();
			cv.put("user_id", category.getId());
			cv.put("latest_category", category.getName());
			cv.put("categorys", Category.getCategories());
			db.insert("user_category", null, cv);
		}
	}

}
