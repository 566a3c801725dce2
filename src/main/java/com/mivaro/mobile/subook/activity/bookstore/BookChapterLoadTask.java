/*
 * Loads one page of a book's chapter list in the background and merges it into the activity's
 * chapter list and adapter on the UI thread. The task reads the book id, page number, page size
 * and user id from the activity's fields. The first successful page replaces the list, and later
 * pages are appended.
 */
package com.mivaro.mobile.subook.activity.bookstore;

import android.os.AsyncTask;
import android.view.View;

import com.mivaro.mobile.subook.R;
import com.mivaro.mobile.subook.SNApplication;
import com.mivaro.mobile.subook.activity.dynamic.LoadState;
import com.mivaro.mobile.subook.loader.ApiResponse;
import com.mivaro.mobile.subook.book.ChapterList;

final class BookChapterLoadTask extends AsyncTask<Object, Integer, ApiResponse> {

	private final BookChapterActivity activity;

	BookChapterLoadTask(BookChapterActivity activity) {
		this.activity = activity;
	}

	private ApiResponse fetchChapters() {
		ApiResponse response = null;
		try {
			// Any exception thrown here is swallowed and leaves the response null, which
			// onPostExecute reports as a network error.
			response = SNApplication.getConfig().getChapterPage(activity.bookId, activity.pageNumber, activity.pageSize, activity.userId);
		} catch (Exception e) {
		}
		return response;
	}

	@Override
	protected final ApiResponse doInBackground(Object... params) {
		return fetchChapters();
	}

	@Override
	protected final void onPreExecute() {
		super.onPreExecute();
		activity.setFooterStateWithText(activity.footerView, LoadState.LOADING, "");
	}

	@Override
	protected final void onPostExecute(ApiResponse result) {
		super.onPostExecute(result);
		// A null result means the request threw, so the loading area shows the network error text
		// instead of the list.
		if (result == null) {
			activity.showErrorText(activity.loadingLayout, activity, activity.getString(R.string.networkerror));
		} else if (result.getResult() == 0) {
			ChapterList list = (ChapterList) result.getPayload();
			// A null chapter list marks the first load: the fetched list becomes the activity's
			// list and is handed to the adapter. Later loads append to it and only notify the
			// adapter.
			if (activity.chapters == null) {
				activity.chapters = list.getChapters();
				activity.adapter.setChapters(activity.chapters);
				// The page count is recorded only on the first load.
				activity.startPage = list.getPageCount();
			} else {
				activity.chapters.addAll(list.getChapters());
				activity.adapter.notifyDataSetChanged();
			}
			activity.loadingLayout.setVisibility(View.GONE);
			activity.chapterListView.setVisibility(View.VISIBLE);
			// The footer stays usable only when more than ten chapters are loaded; with ten or
			// fewer it is hidden.
			if (activity.chapters != null && activity.chapters.size() > 10) {
				activity.setFooterState(activity.footerView, LoadState.NORMAL);
			} else {
				activity.setFooterState(activity.footerView, LoadState.HIDDEN);
			}
		} else {
			activity.showErrorText(activity.loadingLayout, activity, result.getMessage());
		}
	}

}
