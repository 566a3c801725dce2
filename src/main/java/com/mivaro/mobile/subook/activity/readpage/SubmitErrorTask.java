/*
 * Sends an error report for the current user off the UI thread and shows the outcome in a toast: a
 * network error for a null response, a thank-you for result 0, and otherwise the server's message.
 */
package com.mivaro.mobile.subook.activity.readpage;

import android.os.AsyncTask;

import com.mivaro.mobile.subook.R;
import com.mivaro.mobile.subook.SNApplication;
import com.mivaro.mobile.subook.loader.ApiResponse;
import com.mivaro.mobile.subook.utils.ToastUtil;

/**
 * 反馈文本
 */
final class SubmitErrorTask extends AsyncTask<String, Void, ApiResponse> {
	final ControllerView controller;

	private SubmitErrorTask(ControllerView controller) {
		this.controller = controller;
	}

	SubmitErrorTask(ControllerView controller, byte unused) {
		this(controller);
	}

	@Override
	protected final ApiResponse doInBackground(String[] params) {
		// execute must be given at least four strings, which are passed in order after the user
		// id; with fewer than four, reading params throws.
		return SNApplication.getConfig().submitError(
				this.controller.user.getUserId(),
				params[0], params[1],
				params[2], params[3]);
	}

	@Override
	protected final void onPostExecute(ApiResponse result) {
		super.onPostExecute(result);
		if (result == null)
			ToastUtil.showToastRes(R.string.networkerror);
		else if (result.getResult() == 0)
			ToastUtil
					.showToastRes(R.string.msg_thank_for_submit_error);
		else
			ToastUtil.showToastText(result
					.getMessage());
	}

}
