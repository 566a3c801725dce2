/*
 * Negative sync codes, LOCAL (-1) and SYNC (-2), exposed through the code field.
 */
package com.mivaro.mobile.subook.model;

/**
 * 阅读中同步类型枚举
 */
public enum SyncType {
	LOCAL(-1), // 本地
	SYNC(-2); // 同步。

	public int code;

	private SyncType(int code) {
		this.code = code;
	}

}
