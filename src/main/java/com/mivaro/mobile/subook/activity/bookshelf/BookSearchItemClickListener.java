/*
 * Passes the tapped search result view and its position to searchAdapter.refreshItem so that row
 * is redrawn.
 */
package com.mivaro.mobile.subook.activity.bookshelf;

import android.view.View;
import android.widget.AdapterView;

final class BookSearchItemClickListener implements AdapterView.OnItemClickListener {
	final BookSearchActivity	activity;

	BookSearchItemClickListener(BookSearchActivity bookSearchActivity) {
		activity = bookSearchActivity;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view,
			int position, long id) {
		activity.searchAdapter.refreshItem(view, position);
	}
}
