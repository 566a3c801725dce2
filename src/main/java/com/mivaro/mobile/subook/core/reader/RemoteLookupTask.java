/*
 * Sends one word through the app config's submitError call on a background thread, with the
 * current user id, the book id and the fixed type "6", then casts the result to ApiResponse.
 */
package com.mivaro.mobile.subook.core.reader;

import android.os.AsyncTask;

import com.mivaro.mobile.subook.SNApplication;
import com.mivaro.mobile.subook.loader.ApiResponse;

final class RemoteLookupTask extends AsyncTask<String, Void, Object> {
	final ReaderPresenter reader;

	RemoteLookupTask(ReaderPresenter reader) {
		this.reader = reader;
	}

	@Override
	protected final Object doInBackground(String[] word) {
		// Only the first argument is sent, so execute must be given at least one string.
		return SNApplication.getConfig().submitError(reader.userManager.getUserId(),
				String.valueOf(reader.book.getBookId()), null, "6", word[0]);
	}

	@Override
	protected final void onPostExecute(Object result) {
		ApiResponse response = (ApiResponse) result;
		super.onPostExecute(response);
		new StringBuilder().append(response);
	}
}
