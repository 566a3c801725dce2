/*
 * Resumes the chapter list after auto-login started from a paid-chapter tap.
 */
package com.mivaro.mobile.subook.activity.readpage;

import com.mivaro.mobile.subook.activity.usercenter.fragment.LoginCallback;
import com.mivaro.mobile.subook.model.UserInfo;

final class PurchaseCallback implements LoginCallback {
	final ChapterItemClickListener chapterListener;

	PurchaseCallback(ChapterItemClickListener listener) {
		chapterListener = listener;
	}

	@Override
	public final void onLoginResult(UserInfo userInfo) {
		// A null user means login failed, and nothing is reloaded.
		if (userInfo != null) {
			// Both page counters are reset to the first visible page, so the reload starts where
			// the user was looking.
			chapterListener.fragment.nextPage = chapterListener.fragment.currentPage = chapterListener.fragment.firstPage;
			chapterListener.fragment.loadContent();
		}
	}
}
