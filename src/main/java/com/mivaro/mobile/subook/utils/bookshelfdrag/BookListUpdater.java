/*
 * Confirm callback that re-registers drop targets on the layer's controller. It adds the delete
 * zone first, then fresh BookItemViews built from the adapter's books with their position set and
 * drag state cleared, and then hands the book list to the controller. It reads the layer's
 * package-visible fields, so the controller, adapter and delete zone must be set before onConfirm
 * runs.
 */
package com.mivaro.mobile.subook.utils.bookshelfdrag;

import com.mivaro.mobile.subook.model.ShelfBook;
import com.mivaro.mobile.subook.utils.view.BookItemView;
import com.mivaro.mobile.subook.utils.view.ConfirmListener;

import java.util.List;

final class BookListUpdater implements ConfirmListener {

	final DragLayer layer;
	
	// 构造器
	BookListUpdater(final DragLayer layer) {
		super();
		this.layer = layer;
	}

	@Override
	public final void onConfirm() {
		this.layer.controller.addDropTarget(this.layer.deleteZone);
		List<ShelfBook> bookItems = this.layer.bookAdapter.getBooks();
		// These views are never added to a layout; findTargetAt matches them to on-screen grid
		// children by the book they hold.
		for (int i = 0; i < bookItems.size() - 1; i++) {
			BookItemView bookItemView = new BookItemView(this.layer.context);
			bookItemView.setBookItem(bookItems.get(i));
			bookItemView.setPosition(i);
			bookItemView.resetDragState();
			this.layer.controller.addDropTarget(bookItemView);
		}
		this.layer.controller.addBookItems(bookItems);
	}
	
}
