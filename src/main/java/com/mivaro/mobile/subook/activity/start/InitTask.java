/*
 * Runs a configuration sync off the main thread with empty arguments (null, 0, null, null) and,
 * once it finishes, hands the result to the default AsyncTask post-execute handling.
 */
package com.mivaro.mobile.subook.activity.start;

import android.annotation.SuppressLint;
import android.os.AsyncTask;

import com.mivaro.mobile.subook.SNApplication;

final class InitTask extends AsyncTask<Void, Void,Object> {

	final StartActivity activity;

	InitTask(final StartActivity activity) {
		this.activity = activity;
	}

	@Override
	protected final Object doInBackground(Void... params) {
		return SNApplication.getConfig().syncInfo(null, 0, null, null);
	}

	@Override
	@SuppressLint("NewApi")
	protected final void onPostExecute(Object result) {
		// The sync result must be a String or null, since the cast fails otherwise.
		super.onPostExecute((String)result);
	}

	@Override
	protected final void onPreExecute() {
		super.onPreExecute();
	}
}
