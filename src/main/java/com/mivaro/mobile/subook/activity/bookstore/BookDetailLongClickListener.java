/*
 * On a long press, opens the copy popup for the book's long introduction text.
 */
package com.mivaro.mobile.subook.activity.bookstore;

import android.view.View;

final class BookDetailLongClickListener implements View.OnLongClickListener {

	private final BookDetailActivity activity;

	BookDetailLongClickListener(BookDetailActivity act) {
		activity = act;
	}

	@Override
	public final boolean onLongClick(View v) {
		activity.showCopyPopup(activity.introLongText);
		// Returning true consumes the long press, so no normal click follows it.
		return true;
	}

}
