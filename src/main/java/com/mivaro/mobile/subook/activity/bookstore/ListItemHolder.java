/*
 * Caches the views of one list row so the adapter can reuse them, and keeps a reference to the
 * owning adapter.
 */
package com.mivaro.mobile.subook.activity.bookstore;

import android.widget.ImageView;
import android.widget.TextView;

final class ListItemHolder {

	final ChapterListAdapter adapter;
	ImageView coverView;
	TextView titleView;
	TextView authorView;
	ImageView rankView;

	ListItemHolder(ChapterListAdapter adapter) {
		this.adapter = adapter;
	}

}
