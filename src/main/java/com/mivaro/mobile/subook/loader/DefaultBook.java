/*
 * Describes one bundled book entry from the default-book config. It is parsed from a JSON object
 * with an optional id, name, file and cover, and is linked back to the DefaultBookList that
 * created it.
 */
package com.mivaro.mobile.subook.loader;

import org.json.JSONException;
import org.json.JSONObject;

public final class DefaultBook {

	private long bookId;
	private String bookName;
	private String bookFile;
	private String bookCover;
	/*package*/ final DefaultBookList owner;

	public DefaultBook(DefaultBookList owner, JSONObject jsonObject) {
		this.owner = owner;
		// -1 marks an absent or non-numeric bookId. The id arrives as a string, so "42" becomes 42
		// while "x" is swallowed by the inner catch and leaves -1.
		this.bookId = -1l;
		try {
			if(jsonObject.has("bookId")) {
				String sBookId = jsonObject.getString("bookId");
				try {
					this.bookId = Long.valueOf(sBookId);
				} catch (NumberFormatException e) {
					
				}
			}
			
			if(jsonObject.has("bookName")) {
				this.bookName = jsonObject.getString("bookName");
			}
			
			if(jsonObject.has("bookFile")) {
				this.bookFile = jsonObject.getString("bookFile");
			}
			
			if(jsonObject.has("bookCover")) {
				this.bookCover = jsonObject.getString("bookCover");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	public final long getBookId() {
		return this.bookId;
	}
	
	public final String getBookName() {
		return this.bookName;
	}
	
	public final String getBookFile() {		
		return this.bookFile;
	}
	
	public final String getBookCover() {
		return this.bookCover;
	}
}
