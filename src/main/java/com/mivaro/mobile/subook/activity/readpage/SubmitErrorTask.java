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

	private SubmitErrorTask(ControllerView paramControllerView) {
		this.controller = paramControllerView;
	}

	SubmitErrorTask(ControllerView paramControllerView, byte unused) {
		this(paramControllerView);
	}

	/**
	 * params must hold at least four strings, used in order. Fewer throws
	 * ArrayIndexOutOfBoundsException on the background thread.
	 */
	@Override
	protected final ApiResponse doInBackground(String[] params) {
		ApiResponse localApiResponse = null;
		String[] localObject = params;
		localApiResponse = SNApplication.getConfig().submitError(
				this.controller.user.getUserId(),
				localObject[0], localObject[1],
				localObject[2], localObject[3]);
		return localApiResponse;
	}

	@Override
	protected final void onPostExecute(ApiResponse result) {
		ApiResponse localApiResponse = result;
		super.onPostExecute(result);
		// A null response is shown as a network error. Result 0 means accepted. Any other result
		// shows the server message.
		if (localApiResponse == null)
			ToastUtil.showToastRes(R.string.networkerror);
		else if (localApiResponse.getResult() == 0)
			ToastUtil
					.showToastRes(R.string.msg_thank_for_submit_error);
		else
			ToastUtil.showToastText(localApiResponse
					.getMessage());
	}

}
