/*
 * When a shelf drag is reset, this sets the adapter's selected position to -1 and refreshes the
 * shelf fragment.
 */
package com.mivaro.mobile.subook.activity.bookshelf;

final class BookShelfDragEndListener implements com.mivaro.mobile.subook.utils.bookshelfdrag.BookShelfDragListener {
	final BookShelfFragment	fragment;

	BookShelfDragEndListener(BookShelfFragment bookShelfFragment) {
		fragment = bookShelfFragment;
	}

	@Override
	public final void onReset() {
		fragment.bookAdapter.selectedPosition = -1;
		fragment.refresh();
	}
}
