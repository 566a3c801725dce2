/*
 * Fetches the comment-zone book list for DynamicBookCriticsFragment from its bookIds and replaces
 * the adapter contents with the result. A null response or missing payload shows the no-network
 * view. A non-zero result code or missing data shows the server message through showLoadError, and
 * an empty list shows the empty tip. Each of these views is given fragment.retryListener. The task
 * also assigns fragment.items, which BookCriticsItemClickListener later reads by position.
 */
package com.mivaro.mobile.subook.activity.dynamic;

import android.os.AsyncTask;
import android.view.View;

import com.mivaro.mobile.subook.BaseFragment;
import com.mivaro.mobile.subook.R;
import com.mivaro.mobile.subook.SNApplication;
import com.mivaro.mobile.subook.loader.ApiResponse;
import com.mivaro.mobile.subook.comment.BookSummary;

import java.util.List;

import org.apache.http.ParseException;
import org.json.JSONException;

final class BookCriticsListTask extends AsyncTask<Void, Void, ApiResponse> {
    BookCriticsListTask(DynamicBookCriticsFragment fragment) {
        this.fragment = fragment;
    }

    BookCriticsListTask(DynamicBookCriticsFragment fragment, byte b) {
        this(fragment);
    }

    @Override
    protected final void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected final ApiResponse doInBackground(Void... params) {
        return loadBookCritics();
    }

    private ApiResponse loadBookCritics() {
        ApiResponse response = null;
        try {
            // ParseException and JSONException both become null, which onPostExecute shows as a
            // network error.
            response = SNApplication.getConfig().getCommentZone(fragment.bookIds);
        } catch (ParseException e1) {
            response = null;
        } catch (JSONException e2) {
            response = null;
        }
        return response;
    }

    /**
     * 加载结束的处理
     */
    @Override
    protected final void onPostExecute(ApiResponse apiResponse) {
        super.onPostExecute(apiResponse);
        if (apiResponse == null) {
            DynamicBookCriticsFragment.showNoNetworkError(fragment.loadingLayout, fragment.retryListener);
            return;
        }
        // A response is used only when its result code is 0 and getData() is non-null; this error
        // view is shown with icon argument 0.
        if (apiResponse.getResult() != 0
                || apiResponse.getData() == null) {
            BaseFragment.showLoadError(fragment.loadingLayout, fragment.retryListener,
                    apiResponse.getMessage(), 0);
            return;
        }
        // The loading layout is hidden here, so the empty-list branch below must make it visible
        // again before showing its tip.
        fragment.loadingLayout.setVisibility(View.GONE);
        if (apiResponse.getPayload() != null) {
            fragment.items = (List<BookSummary>) apiResponse.getPayload();
            if (fragment.items.size() > 0) {
                // The adapter is cleared before adding, so each successful load replaces the list
                // rather than appending to it.
                fragment.adapter.clear();
                fragment.adapter.addAll(fragment.items);
                fragment.adapter.notifyDataSetChanged();
            } else {
                fragment.loadingLayout.setVisibility(View.VISIBLE);
                DynamicBookCriticsFragment.showLoadError(fragment.loadingLayout,
                        fragment.retryListener, fragment.app.getResources().getString(
                                R.string.dynamic_bookcritics_null_tip), R.drawable.icon_empty);
            }
        } else {
            DynamicBookCriticsFragment.showNoNetworkError(fragment.loadingLayout, fragment.retryListener);
        }
    }

    final DynamicBookCriticsFragment fragment;
}
