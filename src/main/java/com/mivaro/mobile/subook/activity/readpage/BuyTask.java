/*
 * Fetches a book's download URL off the UI thread. Back on the UI thread, it either shows the
 * share overview, or starts the download and returns to the bookshelf, or reports the failure.
 * purchase runs in doInBackground and swallows every exception, so a null result means the request
 * failed or threw. On success, onPostExecute first writes downloadPath and forceShareFlag into the
 * activity and then chooses a branch based on them.
 */
package com.mivaro.mobile.subook.activity.readpage;

import android.content.Intent;
import android.os.AsyncTask;

import com.mivaro.mobile.subook.R;
import com.mivaro.mobile.subook.SNApplication;
import com.mivaro.mobile.subook.activity.MainActivity;
import com.mivaro.mobile.subook.model.ShelfBook;
import com.mivaro.mobile.subook.loader.ApiResponse;
import com.mivaro.mobile.subook.utils.ToastUtil;

/**
 * 购买图书task
 */
final class BuyTask extends AsyncTask<Void, Integer, ApiResponse> {
	final OYifenRegistActivity activity;
	private ShelfBook book;

	public BuyTask(OYifenRegistActivity activity, ShelfBook paramShelfBook) {
		this.activity = activity;
		this.book = paramShelfBook;
	}

	/** 购买 */
	private ApiResponse purchase() {
		ApiResponse localApiResponse = null;
		try {
			// A file type of 3 is changed to 2 on the shared book object before the request, so
			// the book keeps the new type after the task ends.
			if (this.book.getFileType() == 3)
				this.book.setFileType(2);
			localApiResponse = SNApplication.getConfig().getDownloadUrl(this.book);
		} catch (Exception e) {
		}
		return localApiResponse;
	}

	@Override
	protected final ApiResponse doInBackground(Void[] params) {
		ApiResponse localApiResponse = purchase();
		return localApiResponse;
	}

	@Override
	protected final void onPostExecute(ApiResponse result) {
		ApiResponse apiResponse = result;
		super.onPostExecute(apiResponse);
		// Failures are checked in this order: a null response shows the network error toast, error
		// code dlBook.2.notBought opens the read overview, then the server message is shown if
		// there is one, and otherwise the network error toast is shown.
		if (apiResponse == null)
			ToastUtil.showToastRes(R.string.networkerror);
		else if (apiResponse.getResult() == 0)
			try {
				this.activity.downloadPath = ((String) apiResponse.getPayload());
				this.activity.forceShareFlag=apiResponse.getData().optInt("forceShareFlag");
				// The share overview is shown only when a non-empty path came back and
				// forceShareFlag is 1. In every other case downloadBook is called with whatever
				// path was returned, and MainActivity opens with to_bookshelf set.
				if ((this.activity.downloadPath != null)&&(this.activity.downloadPath.length()>0) && this.activity.forceShareFlag == 1)
					this.activity.showOverView(true);
				else {
					this.activity.downloadBook(
							this.activity.book, this.activity.downloadPath);
					Intent localIntent = new Intent(this.activity,
							MainActivity.class);
					localIntent.putExtra("to_bookshelf", true);
					this.activity.startActivity(localIntent);
				}
			} catch (Exception localException) {
			}
		else if ((apiResponse.getErrorCode() != null)
				&& (apiResponse.getErrorCode().equals("dlBook.2.notBought")))
			this.activity.showReadOverView();
		else if (apiResponse.getMessage() != null)
			ToastUtil.showToastText(apiResponse.getMessage());
		else
			ToastUtil.showToastRes(R.string.networkerror);
	}

	@Override
	protected final void onPreExecute() {
		super.onPreExecute();
	}
}
