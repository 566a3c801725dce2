/*
 * Called when the selection inside the category overlay changes. It redraws the grid adapter and
 * has the activity recount the selection.
 */
package com.mivaro.mobile.subook.activity.bookshelf;

import com.mivaro.mobile.subook.utils.view.OnSelectionChangedListener;

final class BookManagerRefreshCallback implements OnSelectionChangedListener {
	final BookManagerActivity	activity;

	BookManagerRefreshCallback(BookManagerActivity bookManagerActivity) {
		activity = bookManagerActivity;
	}

	@Override
	public final void onSelected() {
		activity.adapter.notifyDataSetChanged();
		activity.refreshSelection();
	}
}
