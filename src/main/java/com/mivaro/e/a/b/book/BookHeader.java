/*
 * Holds descriptive metadata for a book (format version, publisher, date, author, packing tool,
 * key name and key index) and keeps a reference to the BookInfo it belongs to. Values arrive only
 * through setters. Of these values, toString prints only the author and the writer tool.
 */
package com.mivaro.e.a.b.book;

import java.util.Date;

public final class BookHeader {

	final BookInfo book;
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
	private String keyName;
	// 密钥序号
	private int keyIndex;

	public BookHeader(BookInfo book) {
		this.book = book;
		// The key name starts empty and the key index starts at -1 until setKeyInfo runs.
		keyName = "";
		keyIndex = -1;
	}

	public final void setWriterTool(String writerTool) {
		this.writerTool = writerTool;
	}

	public final void setKeyInfo(String keyName, int keyIndex) {
		// A null or empty name keeps the previous name, but the index is replaced on every call.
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
		StringBuffer destStr = new StringBuffer("\n---- suHeader start ----\n");
		destStr.append("author:").append(author).append("  write ")
				.append(this.writerTool).append(" book\n");
		destStr.append("\n---- suHeader end ----\n");
		return destStr.toString();
	}
}
