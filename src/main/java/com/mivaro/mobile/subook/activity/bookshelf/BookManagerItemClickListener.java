/*
 * Handles taps on the manager's grid. Tapping a group opens the category overlay, bound to that
 * position's list in selectedBooksByGroup, and routes the overlay's selection changes to
 * gridListener. Tapping a single book toggles it in that position's list, then redraws the grid
 * and recomputes the selection.
 */
package com.mivaro.mobile.subook.activity.bookshelf;

import android.view.View;
import android.widget.AdapterView;

import com.mivaro.mobile.subook.model.ShelfBook;

final class BookManagerItemClickListener implements AdapterView.OnItemClickListener {
	final BookManagerActivity	bookManager;

	BookManagerItemClickListener(BookManagerActivity manager) {
		bookManager = manager;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view,
			int position, long id) {
		ShelfBook book = bookManager.adapter
				.getBook(position);

		if (book.isGroup()) {
			bookManager.categoryView.bindCategory(book,
					bookManager.selectedBooksByGroup.get(position), position);
			bookManager.categoryView.setSelectListener(bookManager.gridListener);
			bookManager.categoryView.setVisibility(View.VISIBLE);
		} else {
			if (bookManager.selectedBooksByGroup.get(position).size() == 0) {
				bookManager.selectedBooksByGroup.get(position).add(book);
			} else {
				bookManager.selectedBooksByGroup.get(position).remove(book);
			}
			bookManager.adapter.notifyDataSetChanged();
			bookManager.refreshSelection();
		}
	}
}
