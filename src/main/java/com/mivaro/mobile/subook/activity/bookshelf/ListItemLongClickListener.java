/*
 * Opens the single-book operate menu on a long press, after storing the pressed row's book in
 * selectedBook for categoryMenuCallback to act on.
 */
package com.mivaro.mobile.subook.activity.bookshelf;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.mivaro.mobile.subook.utils.dialog.SingleBookshelfOperateDialog;

final class ListItemLongClickListener implements AdapterView.OnItemLongClickListener {
	final BookshelfListTypeCategoryActivity	activity;

	ListItemLongClickListener(BookshelfListTypeCategoryActivity activity) {
		this.activity = activity;
	}

	@Override
	public final boolean onItemLongClick(AdapterView<?> parent, View view,
			int position, long id) {
		activity.selectedBook = activity.bookAdapter.getBook(position);

		Bundle bundle = new Bundle();
		SingleBookshelfOperateDialog.newInstance(activity.getSupportFragmentManager(),
				bundle, activity.categoryMenuCallback);
		// Returning true consumes the long press, so the regular item click does not also fire.
		return true;
	}
}
