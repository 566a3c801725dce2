/*
 * Fetches the current user info in the background, then starts the column page load. If the user
 * fetch succeeded, it also switches the user manager to that user.
 */
package com.mivaro.mobile.subook.activity.bookstore;

import android.os.AsyncTask;

import com.mivaro.mobile.subook.SNApplication;
import com.mivaro.mobile.subook.loader.ApiResponse;
import com.mivaro.mobile.subook.model.UserInfo;

final class SpecialSubjectUserTask extends AsyncTask<String, Void, ApiResponse> {

	private final SpecialSubjectActivity activity;

	SpecialSubjectUserTask(SpecialSubjectActivity activity) {
		this.activity = activity;
	}

	private static ApiResponse fetchCurrentUser() {
		ApiResponse response = null;
		try {
			// Any exception leaves the response null.
			response = SNApplication.getConfig().getUserInfo();
		} catch (Exception e) {
		}
		return response;
	}

	@Override
	protected final ApiResponse doInBackground(String... params) {
		return fetchCurrentUser();
	}

	@Override
	protected final void onPostExecute(ApiResponse result) {
		super.onPostExecute(result);
		// The column load starts whether or not the user fetch succeeded.
		new SpecialSubjectLoadTask(activity).execute(new Void[0]);
		// The user is switched only on result code 0. The false flag is passed unchanged to
		// switchUser.
		if (result != null && result.getResult() == 0) {
			UserInfo user = (UserInfo) result.getPayload();
			activity.userManager.switchUser(user, false);
		}
	}

}
