/*
 * Fetches one page of a ranked book list in the background. The activity's rankType chooses which
 * BookApi call to use, with its rankId, pageIndex and pageSize. The result is passed to
 * RankDetailActivity.handleResult on the UI thread.
 */
package com.mivaro.mobile.subook.activity.bookstore;

import android.os.AsyncTask;

import com.mivaro.mobile.subook.api.BookApi;
import com.mivaro.mobile.subook.loader.ApiResponse;

import org.apache.http.ParseException;
import org.json.JSONException;

final class RankDetailLoadTask extends AsyncTask<Void, Void, ApiResponse> {

	private final RankDetailActivity activity;

	RankDetailLoadTask(RankDetailActivity act) {
		activity = act;
	}

	private ApiResponse fetchRankList() {
		ApiResponse response = null;
		try {
			// Types 1000 and 1002 also send rankId, and all other types use only paging values.
			// Any rankType outside 1000 to 1004 leaves the response null.
			switch (activity.rankType) {
			case 1000:
				response = BookApi.getInstance().getRankBooks(activity.rankId, activity.pageIndex, activity.pageSize);
				break;
			case 1001:
				response = BookApi.getInstance().getOnSaleBooks(String.valueOf(activity.pageIndex), String.valueOf(activity.pageSize));
				break;
			case 1002:
				response = BookApi.getInstance().getJingpinBooks(activity.rankId, String.valueOf(activity.pageIndex), String.valueOf(activity.pageSize));
				break;
			case 1003:
				response = BookApi.getInstance().getVideoBooks(String.valueOf(activity.pageIndex), String.valueOf(activity.pageSize));
				break;
			case 1004:
				response = BookApi.getInstance().getPotentialBooks(String.valueOf(activity.pageIndex), String.valueOf(activity.pageSize));
				break;
			}
		} catch (ParseException e) {
		} catch (JSONException e) {
		}
		return response;
	}

	@Override
	protected final ApiResponse doInBackground(Void... params) {
		return fetchRankList();
	}

	@Override
	protected final void onPreExecute() {
		super.onPreExecute();
	}

	@Override
	protected final void onPostExecute(ApiResponse result) {
		super.onPostExecute(result);
		// All handling of the result, null included, is left to the activity.
		RankDetailActivity.handleResult(activity, result);
	}

}
