/*
 * Runs after a BookItemView's open animation. It scrolls the containing grid or list back to its
 * first row, then opens the book through the owning adapter.
 */
package com.mivaro.mobile.subook.adapter.bookadapter;

import android.widget.GridView;
import android.widget.ListView;

import com.mivaro.mobile.subook.model.ShelfBook;
import com.mivaro.mobile.subook.utils.view.BookItemView;
import com.mivaro.mobile.subook.utils.view.OnActionListener;

final class ItemViewCallback implements OnActionListener {
	final StoreBookAdapter owner;
	final BookItemView itemView;
	final ShelfBook book;

	ItemViewCallback(StoreBookAdapter adapter, BookItemView view,
			ShelfBook book) {
		owner = adapter;
		itemView = view;
		this.book = book;
	}

	@Override
	public final void onAction() {
		// The parent is tried as a GridView first, then as a ListView on a ClassCastException.
		// Other failures in the try block, such as a null parent, are ignored so that the book
		// still opens.
		try {
			((GridView) itemView.getParent()).setSelection(0);
		} catch (ClassCastException e) {
			((ListView) itemView.getParent()).setSelection(0);
		} catch (Exception e) {
		}
		owner.openBook(book);
	}
}
