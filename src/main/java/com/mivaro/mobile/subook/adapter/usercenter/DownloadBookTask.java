/*
 * Calls addBookCountByKey with the book id in the background. On result 0 it adds the book to the
 * shelf, logs a download event and starts the file download. Any other outcome shows a retry
 * toast.
 */
package com.mivaro.mobile.subook.adapter.usercenter;

import android.os.AsyncTask;

import com.mivaro.mobile.subook.R;
import com.mivaro.mobile.subook.SNApplication;
import com.mivaro.mobile.subook.auth.bookmark.BookshelfManager;
import com.mivaro.mobile.subook.auth.bookmark.DownloadManager;
import com.mivaro.mobile.subook.model.ShelfBook;
import com.mivaro.mobile.subook.loader.ApiResponse;
import com.mivaro.mobile.subook.utils.ToastUtil;
import com.mivaro.statistics.StatisticsProcessor;

final class DownloadBookTask extends AsyncTask {

	private ShelfBook book;

	final PaidAdapter owner;

	public DownloadBookTask(PaidAdapter paidadapter, ShelfBook shelfbook) {
		owner = paidadapter;
		book = shelfbook;
	}

	/**
	 * Any exception is printed and turned into null, which onPostExecute treats the same as a
	 * non-zero result.
	 */
	private ApiResponse fetchBook() {
		try {
			return SNApplication.getConfig().addBookCountByKey(String.valueOf(book.getBookId()));
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	@Override
	protected final Object doInBackground(Object[] params) {
		return fetchBook();
	}

	@Override
	protected final void onPostExecute(Object result) {
		ApiResponse response = (ApiResponse) result;
		super.onPostExecute(response);

		if ((response != null) && (response.getResult() == 0)) {
			DownloadManager downloadManager = (DownloadManager) SNApplication
					.getInstance().getManager("download");
			BookshelfManager bookshelfManager = (BookshelfManager) SNApplication
					.getInstance().getManager("bookshelf");
			bookshelfManager.addBookAndSync(book);
			// The event value joins id and title with "$@$" to match the key pattern. For example,
			// book 42 titled Sea gives "42$@$Sea".
			StatisticsProcessor.setCustomEvent(
					"info_download",
					"bookId$@$bookName",
					new StringBuffer().append(book.getBookId()).append("$@$")
							.append(book.getBook().getTitle()).toString());
			downloadManager.download(book.getDownloadUrl(), book.getBook()
					.getTitle(), true);
		} else {
			ToastUtil.showToastRes(R.string.newwork_error_retry);
		}
	}
}
