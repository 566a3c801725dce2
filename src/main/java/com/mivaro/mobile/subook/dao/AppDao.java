/*
 * Holds a lazily created single instance of a DAO that adds nothing to BaseDao.
 */
package com.mivaro.mobile.subook.dao;

public final class AppDao extends BaseDao {

	static AppDao instance;

	public static AppDao getInstance() {
		if (instance == null)
			instance = new AppDao();
		return instance;
	}

}
