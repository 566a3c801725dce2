/*
 * Login result listener for the category list screen. After a successful login it refilters the
 * adapter by the current category name; a null user leaves the list as it is.
 */
package com.mivaro.mobile.subook.activity.bookshelf;

import com.mivaro.mobile.subook.activity.usercenter.fragment.LoginCallback;
import com.mivaro.mobile.subook.model.UserInfo;

final class BookshelfDataListener implements LoginCallback {
	final BookshelfListTypeCategoryActivity	activity;

	BookshelfDataListener(BookshelfListTypeCategoryActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onLoginResult(UserInfo user) {
		if (user != null) {
			activity.bookAdapter.filterBooks(activity.category.getBookshelfName());
		}

	}
}
