/*
 * Opens the rename dialog prefilled with the category's current name and reporting to
 * renameCallback. It is kept in renameDialog because that callback dismisses it, and a new dialog
 * is built on each click.
 */
package com.mivaro.mobile.subook.activity.bookshelf;

import android.view.View;

import com.mivaro.mobile.subook.R;
import com.mivaro.mobile.subook.utils.dialog.RenameCategoryDialog;

final class RenameCategoryClickListener implements View.OnClickListener {
	final BookshelfListTypeCategoryActivity	activity;

	RenameCategoryClickListener(BookshelfListTypeCategoryActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.renameDialog = new RenameCategoryDialog(
				activity.context, activity.category.getBookshelfName(),
				activity.renameCallback, false);
		activity.renameDialog.setMaxLength();
		activity.renameDialog.setTitle(R.string.category_single_manager_changename);
		activity.renameDialog.show();
	}
}
