package com.mivaro.mobile.subook.adapter.bookadapter;

import android.widget.TextView;

/**
 * Holds a single label view for a text row of the search adapter.
 */
final class TextHolder {

	final BookSearchAdapter owner;

	TextView label;

	/** Set when a result row is tapped (BookSearchAdapter.refreshItem); no code reads it. */
	static boolean itemClicked;

	static void setItemClicked(boolean clicked) {
		itemClicked = clicked;
	}

	private TextHolder(BookSearchAdapter owner) {
		this.owner = owner;
	}

	/**
	 * The byte argument is ignored and only gives the package a way to reach the private
	 * constructor.
	 */
	TextHolder(BookSearchAdapter owner, byte dummy) {
		this(owner);
	}

}
