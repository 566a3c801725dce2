/*
 * Opens the create-category dialog on the picker, prefilled with BookshelfManager.nextGroupName()
 * and reporting to categoryCallback. The dialog is stored on the activity so that callback can
 * dismiss it.
 */
package com.mivaro.mobile.subook.activity.bookshelf;

import android.view.View;

import com.mivaro.mobile.subook.R;
import com.mivaro.mobile.subook.utils.dialog.RenameCategoryDialog;

final class CreateCategoryClickListener implements View.OnClickListener {
	final BookshelfCategorySelectActivity	activity;

	CreateCategoryClickListener(BookshelfCategorySelectActivity catSelectActivity) {
		activity = catSelectActivity;
	}
	
	@Override
	public final void onClick(View v) {
		activity.categoryDialog = new RenameCategoryDialog(activity,
				com.mivaro.mobile.subook.auth.bookmark.BookshelfManager.nextGroupName(),
				activity.categoryCallback, true);
		activity.categoryDialog.setMaxLength();
		activity.categoryDialog.setTitle(R.string.text_title_create_new_category);
		activity.categoryDialog.show();
	}
}
