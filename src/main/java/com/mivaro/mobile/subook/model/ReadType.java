/*
 * Reading-mode codes kept in ShelfBook.readType; JSON entries get DOWNLOAD or ONLINE.
 */
package com.mivaro.mobile.subook.model;

/**
 * 阅读类型枚举类
 */
public enum ReadType {
	ONLINE(1), UPDATE(2), DOWNLOAD(3), RECOMMEND(4), LOCAL(5);

	public int code;

	private ReadType(int code) {
		this.code = code;
	}
}
