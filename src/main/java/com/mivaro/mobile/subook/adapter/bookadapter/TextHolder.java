package com.mivaro.mobile.subook.adapter.bookadapter;

import android.widget.TextView;

/**
 * Holds a single label view for a text row of the search adapter.
 */
final class TextHolder {

	final BookSearchAdapter owner;

	TextView label;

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
