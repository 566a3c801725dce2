/*
 * Holds a book's summary fields (id, title, author, type code and description, version) with
 * FlagTracker bookkeeping over five names. The setters only store values; marking a name as
 * received is left to callers through markReceived.
 */
package com.mivaro.e.a.b.model;

public final class QuickView extends FlagTracker {
	private String bookId = "";
	private String title = "";
	private String author = "";
	private int typeCode = -1;
	private String typeDesc = "";
	private String version = "";

	public final String getBookId() {
		return bookId;
	}

	public final void setTypeCode(int typeCode) {
		this.typeCode = typeCode;
	}

	public final void setVersion(String version) {
		this.version = version;
	}

	public final String getVersion() {
		return this.version;
	}

	public final void setBookId(String bookId) {
		this.bookId = bookId;
	}

	@Override
	protected final void initFlags() {
		this.flags.put("quick_view_book_id", Boolean.valueOf(false));
		this.flags.put("quick_view_book_title", Boolean.valueOf(false));
		this.flags.put("quick_view_book_author",
				Boolean.valueOf(false));
		this.flags.put("quick_view_book_typedesc",
				Boolean.valueOf(false));
		this.flags.put("quick_view_book_version",
				Boolean.valueOf(false));
	}

	public final void setTitle(String title) {
		this.title = title;
	}

	public final void setAuthor(String author) {
		this.author = author;
	}

	public final void setTypeDesc(String typeDesc) {
		this.typeDesc = typeDesc;
	}

	@Override
	public final String toString() {
		StringBuffer destStr = new StringBuffer(
				"\n---- SUQuickView start ----\n");
		destStr.append("bookID:").append(bookId).append(": [ ").append(title)
				.append(",").append(author).append(",").append(typeCode)
				.append(",").append(version).append("]");
		destStr.append("\n---- SUQuickView end ----\n");
		return destStr.toString();
	}
}
