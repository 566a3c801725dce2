/*
 * Fetches the download URL for one shelf book off the UI thread and routes the server's answer
 * back to the owning StoreBookAdapter. A result code of 0 starts the download with the returned
 * URL. Known error codes open the purchase dialog or the login flow, and other failures become a
 * toast.
 */
package com.mivaro.mobile.subook.adapter.bookadapter;

import android.os.AsyncTask;

import com.mivaro.mobile.subook.R;
import com.mivaro.mobile.subook.SNApplication;
import com.mivaro.mobile.subook.loader.ApiResponse;
import com.mivaro.mobile.subook.model.FileType;
import com.mivaro.mobile.subook.model.ShelfBook;
import com.mivaro.mobile.subook.utils.ToastUtil;

public final class BookLoadTask extends AsyncTask {
	final StoreBookAdapter owner;

	private ShelfBook book;

	public BookLoadTask(StoreBookAdapter adapter, ShelfBook book) {
		this.owner = adapter;
		this.book = book;
	}

	// 异步获取当前URL
	private ApiResponse loadBook() {
		ApiResponse payload = null;
		try {
			// EPUB books use their own download-URL request, and every other file type uses the
			// generic one. Any exception leaves the result null.
			if (book.getFileType() == FileType.EPUB.code) {
				payload = SNApplication.getConfig().getEpubDownloadUrl(
						this.book);
			} else {
				payload = SNApplication.getConfig().getDownloadUrl(
						this.book);
			}
		} catch (Exception e) {
		}
		return payload;
	}

	@Override
	protected final Object doInBackground(Object[] params) {
		return loadBook();
	}

	@Override
	protected final void onPostExecute(Object object) {
		ApiResponse response = (ApiResponse) object;
		super.onPostExecute(response);
		if (response != null) {
			new StringBuilder("result = ").append(response.getResult());
			if (response.getResult() == 0) {
				// On success the payload is the download URL string.
				owner.startDownload(book, (String) response.getPayload());
			} else if (response.getErrorCode() != null) {

				// The two error checks are separate ifs. A code that matches neither shows
				// nothing.
				if (response.getErrorCode().equals("dlBook.2.notBought")) {
					owner.showBuyDialog(book);
				}
				if (response.getErrorCode().equals(
						"common.2.userNotLoggedIn")
						|| response.getErrorCode().equals(
								"common.2.userMultiLoggedIn")) {
					ToastUtil.showToastText(response.getMessage());
					// showTab(true) makes MainActivity reload the user info.
					owner.showTab(true);
				}
			} else if (response.getMessage() != null) {
				ToastUtil.showToastText(response.getMessage());
			} else {
				ToastUtil.showToastRes(R.string.networkerror);
			}
		} else {
			// A null response means the request threw, and it is reported as a network error.
			ToastUtil.showToastRes(R.string.networkerror);
		}
	}

	@Override
	protected final void onPreExecute() {
		super.onPreExecute();
	}
}
