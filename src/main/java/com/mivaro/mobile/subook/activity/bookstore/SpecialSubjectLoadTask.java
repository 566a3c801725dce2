/*
 * Fetches one page of a special-subject column in the background and fills the activity on the UI
 * thread. It sets the title, intro, page count and book list, then updates the footer. The adapter
 * is chosen by template id. The first page sets up the list and intro, and later pages append
 * books.
 */
package com.mivaro.mobile.subook.activity.bookstore;

import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.View;

import com.mivaro.mobile.subook.R;
import com.mivaro.mobile.subook.activity.dynamic.LoadState;
import com.mivaro.mobile.subook.api.BookApi;
import com.mivaro.mobile.subook.loader.ApiResponse;
import com.mivaro.mobile.subook.book.ColumnDetail;
import com.mivaro.mobile.subook.utils.cache.ImageLoader;

import org.apache.http.ParseException;
import org.json.JSONException;

final class SpecialSubjectLoadTask extends AsyncTask<Void, Void, ApiResponse> {

	private final SpecialSubjectActivity activity;

	SpecialSubjectLoadTask(SpecialSubjectActivity activity) {
		this.activity = activity;
	}

	private ApiResponse fetchSubjectPage() {
		try {
			// Uses the column id, current page number, template id and page size. A ParseException
			// or JSONException yields null.
			return BookApi.getInstance().getColumnBooks(activity.columnId, activity.pageNo, activity.templateId, activity.pageSize);
		} catch (ParseException e) {
		} catch (JSONException e) {
		}
		return null;
	}

	@Override
	protected final ApiResponse doInBackground(Void... params) {
		return fetchSubjectPage();
	}

	@Override
	protected final void onPreExecute() {
		super.onPreExecute();
		// The footer shows LOADING while the request runs.
		activity.setFooterState(activity.footerView, LoadState.LOADING);
	}

	@Override
	protected final void onPostExecute(ApiResponse result) {
		super.onPostExecute(result);
		// A null result shows the network error text, and a non-zero result code shows the
		// server's message.
		if (result == null) {
			activity.showErrorText(activity.loadLayout, activity, activity.getString(R.string.networkerror));
		} else if (result.getResult() == 0) {
			activity.setFooterStateWithText(activity.footerView, LoadState.NORMAL, "");
			activity.scrollView.setVisibility(View.VISIBLE);
			activity.loadLayout.setVisibility(View.GONE);
			activity.subjectData = (ColumnDetail) result.getPayload();
			// The column name is used as the title only when no title was already set.
			if (TextUtils.isEmpty(activity.title)) {
				activity.title = activity.subjectData.getColName();
				activity.setTitle(activity.title);
			}
			// The page count is refreshed from every page, and the load-more listener compares
			// pageNo against it.
			activity.pageCount = activity.subjectData.getPageCount();
			// A null items list marks the first page: it supplies the list, intro text and intro
			// image. Later pages only append books.
			if (activity.items == null) {
				activity.items = activity.subjectData.getBooks();
				String content = activity.subjectData.getIntroContent();
				// Intro text that is empty or equal to "nan" in any letter case is not shown.
				if (!TextUtils.isEmpty(content) && !content.equalsIgnoreCase("nan")) {
					activity.contentView.setText(content);
				}
				ImageLoader.loadImage(activity, activity.subjectData.getIntroImg(), activity.introImage, R.drawable.loading_avds);
			} else {
				activity.items.addAll(activity.subjectData.getBooks());
			}

			// For example, when pageNo reaches pageCount of 3, the footer switches to NO_MORE.
			// Otherwise it goes back to NORMAL.
			if (activity.pageNo == activity.pageCount) {
				activity.setFooterStateWithText(activity.footerView, LoadState.NO_MORE, "");
			} else {
				activity.setFooterStateWithText(activity.footerView, LoadState.NORMAL, "");
			}
			// 布局切换
			if (activity.templateId.equals("1")) {
				// Template "1" uses the grid-style adapter, and any other template id uses the
				// list adapter. Both are given the same items list.
				activity.adapter.setSubjects(activity.items);
				activity.adapter.notifyDataSetChanged();
			} else {
				activity.listAdapter.setItems(activity.items);
				activity.listAdapter.notifyDataSetChanged();
			}
		} else {
			activity.showErrorText(activity.loadLayout, activity, result.getMessage());
		}
	}

}
