/*
 * Handles the name entered in the new-category dialog on the picker. An empty name shows an error
 * toast and closes the dialog. A non-empty name is echoed as a toast. When userInfo.addCategory
 * accepts it, a group ShelfBook is created, placed at the top of the shelf and given the selected
 * books, and then the picker closes.
 */
package com.mivaro.mobile.subook.activity.bookshelf;

import android.text.TextUtils;

import com.mivaro.mobile.subook.R;
import com.mivaro.mobile.subook.model.ActionFlag;
import com.mivaro.mobile.subook.model.ShelfBook;
import com.mivaro.mobile.subook.utils.ToastUtil;
import com.mivaro.mobile.subook.utils.dialog.OnNameConfirmListener;

final class CreateCategoryCallback implements OnNameConfirmListener {
	final BookshelfCategorySelectActivity	activity;

	CreateCategoryCallback(BookshelfCategorySelectActivity catSelectActivity) {
		activity = catSelectActivity;
	}
	
	@Override
	public final void onNameConfirmed(String categoryName) {
		if (!TextUtils.isEmpty(categoryName)) {
			ToastUtil.showToastText(categoryName);
			activity.categoryDialog.dismiss();

			// When addCategory returns false nothing is created, and the picker stays open with
			// its dialog already dismissed.
			if (activity.userInfo.addCategory(categoryName)) {
				ShelfBook group = new ShelfBook();
				group.setUserId(activity.userInfo.getUserId());
				group.setGroup(true);
				group.setBookshelfName(categoryName);
				group.setActionFlag(ActionFlag.NO_ACTION.code);

				activity.bookshelfManager.addBookToTop(group);
				activity.bookshelfManager.moveBooksToGroup(activity.selectedBooks, group);
				activity.bookshelfManager.refreshBookInGroup(
						activity.userInfo.getUserId(), categoryName);
				activity.bookshelfManager.reloadBooks();
				activity.bookshelfManager.setChanged( true );

				activity.finish();
			}
		}
		else {
			String category_single_manager_changename_null = activity
					.getResources().getString(
							R.string.category_single_manager_changename_null);
			ToastUtil.showToastText(category_single_manager_changename_null);
			activity.categoryDialog.dismiss();
		}
	}
}
