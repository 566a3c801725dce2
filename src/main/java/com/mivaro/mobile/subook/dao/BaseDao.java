/*
 * Gives each DAO subclass the database handle that DatabaseHelper returns for the application
 * instance.
 */
package com.mivaro.mobile.subook.dao;

import android.database.sqlite.SQLiteDatabase;

import com.mivaro.mobile.subook.SNApplication;
import com.mivaro.mobile.subook.database.DatabaseHelper;

public abstract class BaseDao {
	public SQLiteDatabase db;
	
	BaseDao() {
		this.db = DatabaseHelper.getDatabase(SNApplication.getInstance());
	}
	
}
