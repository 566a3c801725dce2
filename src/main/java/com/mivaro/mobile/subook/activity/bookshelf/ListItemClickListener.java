/*
 * On a row tap, records the row's book as the activity's selectedBook so later menu actions use
 * it, then hands it to the adapter's onBookSelected.
 */
package com.mivaro.mobile.subook.activity.bookshelf;

import android.view.View;
import android.widget.AdapterView;

final class ListItemClickListener implements AdapterView.OnItemClickListener {
	final BookshelfListTypeCategoryActivity	activity;

	ListItemClickListener(BookshelfListTypeCategoryActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view,
			int position, long id) {
		activity.selectedBook = activity.bookAdapter.getBook(position);

		activity.bookAdapter.onBookSelected(activity.selectedBook);
	}
}
