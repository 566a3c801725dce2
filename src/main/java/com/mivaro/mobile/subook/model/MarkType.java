/*
 * Codes that separate bookmarks (1) from excerpts (2), kept in Bookmark.type.
 */
package com.mivaro.mobile.subook.model;

/**
 * 书签、摘要类型枚举
 */
public enum MarkType {
	MARK(1), // 书签
	DIGEST(2); // 摘要

	public int code;

	private MarkType(int code) {
		this.code = code;
	}
}
