/*
 * After a successful login it syncs WebView cookies, waits half a second, and reloads the book's
 * info so it reflects the logged-in user.
 */
package com.mivaro.mobile.subook.activity.bookstore;

import com.mivaro.mobile.subook.activity.usercenter.fragment.LoginCallback;
import com.mivaro.mobile.subook.login.error.ApiClient;
import com.mivaro.mobile.subook.model.UserInfo;

import java.util.concurrent.TimeUnit;

final class BookDetailLoginCallback implements LoginCallback {

	private final BookDetailActivity activity;

	BookDetailLoginCallback(BookDetailActivity act) {
		activity = act;
	}

	@Override
	public final void onLoginResult(UserInfo user) {
		// Does nothing when the activity is finishing or the login returned no user.
		if (!activity.isFinishing() && user != null) {
			activity.app.getConfig();
			ApiClient.syncWebViewCookies();
			// 延时500毫秒
			try {
				// Pauses the calling thread for 500 ms between the cookie sync and the reload. An
				// interrupt is only logged, and the reload still runs.
				TimeUnit.MILLISECONDS.sleep(500);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			new BookInfoTask(activity).execute(activity.bookId);
		}
	}

}
