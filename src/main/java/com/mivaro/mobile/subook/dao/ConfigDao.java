/*
 * Lazily created single instance of a DAO with no queries of its own; the class is not final, so
 * it can be subclassed.
 */
package com.mivaro.mobile.subook.dao;

public class ConfigDao extends BaseDao {
	
	/** 日志标识 */
	private static final String TAG = ConfigDao.class.getSimpleName();
	
	private static ConfigDao instance;
	
	public static ConfigDao getInstance() {
		if (instance == null) {
			instance = new ConfigDao();
		}
		return instance;
	}
	
}
