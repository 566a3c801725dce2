/*
 * Completes a move on the category picker. The tapped row's group receives the selected books,
 * that group is refreshed for the current user, and the book list is reloaded and marked changed.
 * Then the picker closes.
 */
package com.mivaro.mobile.subook.activity.bookshelf;

import android.view.View;
import android.widget.AdapterView;

import com.mivaro.mobile.subook.model.ShelfBook;

final class CategorySelectItemClickListener implements AdapterView.OnItemClickListener {
	final BookshelfCategorySelectActivity	activity;

	CategorySelectItemClickListener(BookshelfCategorySelectActivity catSelectActivity) {
		activity = catSelectActivity;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view,
			int position, long id) {
		ShelfBook category = activity.categoryAdapter
				.getBook(position);
		activity.bookshelfManager.moveBooksToGroup(activity.selectedBooks, category);
		activity.bookshelfManager.refreshBookInGroup(activity.userInfo.getUserId(),
				category.getBookshelfName());
		activity.bookshelfManager.reloadBooks();
		activity.bookshelfManager.setChanged( true );

		activity.finish();
	}
}
