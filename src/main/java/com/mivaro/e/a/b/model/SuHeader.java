/*
 * Book metadata with the same fields as BookHeader but no back reference to a book. The key name
 * and key index default to empty and -1 in their initializers.
 */
package com.mivaro.e.a.b.model;

import java.util.Date;

public final class SuHeader {
	// 格式版本
	private String version;
	// 出版机构
	private String publisher;
	// 创建时间
	private Date date;
	// 作者
	private String author;
	// 打包工具
	private String writerTool;
	// 密钥名称
	private String keyName = "";
	// 密钥序号
	private int keyIndex = -1;

	public final void setWriterTool(String writerTool) {
		this.writerTool = writerTool;
	}

	public final void setKeyInfo(String keyName, int keyIndex) {
		// A null or empty key name keeps the current one, while the index is replaced on every
		// call.
		if (keyName != null && keyName.length() > 0) {
			this.keyName = keyName;
		}
		this.keyIndex = keyIndex;
	}

	public final void setDate(Date date) {
		this.date = date;
	}

	public final void setAuthor(String author) {
		this.author = author;
	}

	public final void setPublisher(String publisher) {
		this.publisher = publisher;
	}

	public final void setVersion(String version) {
		this.version = version;
	}

	@Override
	public final String toString() {
		// Only the author and the writer tool are printed, and unset values appear as null.
		StringBuffer destStr = new StringBuffer("\n---- suHeader start ----\n");
		destStr.append("author:").append(author).append("  write ")
				.append(this.writerTool).append(" book\n");
		destStr.append("\n---- suHeader end ----\n");
		return destStr.toString();
	}
}
