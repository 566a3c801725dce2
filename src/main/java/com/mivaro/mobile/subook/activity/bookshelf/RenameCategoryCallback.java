/*
 * Applies a new name from the rename dialog on the category screen. An empty name shows an error
 * toast and closes the dialog. Otherwise the dialog closes, and if the user manager accepts the
 * rename, the category's books move under the new name. A refresh is then scheduled, and the title
 * and the category object take the new name.
 */
package com.mivaro.mobile.subook.activity.bookshelf;

import android.text.TextUtils;

import com.mivaro.mobile.subook.R;
import com.mivaro.mobile.subook.auth.bookmark.BookshelfManager;
import com.mivaro.mobile.subook.auth.bookmark.UserManager;
import com.mivaro.mobile.subook.utils.ToastUtil;
import com.mivaro.mobile.subook.utils.dialog.OnNameConfirmListener;

final class RenameCategoryCallback implements OnNameConfirmListener {
	final BookshelfListTypeCategoryActivity	activity;

	RenameCategoryCallback(BookshelfListTypeCategoryActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onNameConfirmed(String newName) {
		if (!TextUtils.isEmpty(newName)) {
			UserManager mgr = (UserManager) activity.app.getManager("user");
			BookshelfManager mgr2 = (BookshelfManager) activity.app.getManager("bookshelf");

			activity.renameDialog.dismiss();

			if (mgr.renameCategory(activity.category.getBookshelfName(),
					newName)) {
				mgr2.moveBookToGroup(activity.category, newName,
						mgr.getUserId());
				activity.scheduleRefresh();
				activity.setTitle(newName);
				// Updating category matters because every later refilter, including the scheduled
				// one, reads its name.
				activity.category.setBookshelfName(newName);
			}
		}
		else {
			ToastUtil.showToastText(activity
					.getResources()
					.getString(
							R.string.category_single_manager_changename_null));
			activity.renameDialog.dismiss();
		}
	}
}
