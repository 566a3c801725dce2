/*
 * Loads one page of book reviews for DynamicBookCriticsDetailActivity and feeds them into
 * criticsAdapter. It shares the activity's pageIndex, pageNo and pageSize fields and its
 * dataLoaded flag with BookCriticsScrollListener. The first load (dataLoaded false) uses the
 * full-screen loading layout and replaces the adapter contents. Later loads, started after the
 * scroll listener sets dataLoaded, show progress and errors only in the footer and append to the
 * list. Failures on the first load replace the screen with a no-comments, login or no-network
 * view.
 */
package com.mivaro.mobile.subook.activity.dynamic;

import android.os.AsyncTask;
import android.view.View;

import com.mivaro.mobile.subook.R;
import com.mivaro.mobile.subook.api.BookApi;
import com.mivaro.mobile.subook.loader.ApiResponse;
import com.mivaro.mobile.subook.paging.ReferencePage;
import com.mivaro.mobile.subook.model.reader.BookComment;

import java.util.List;

import org.json.JSONException;

final class BookCriticsLoadTask extends AsyncTask<Void, Void, ApiResponse> {
    BookCriticsLoadTask(DynamicBookCriticsDetailActivity activity) {
        this.activity = activity;
    }

    BookCriticsLoadTask(DynamicBookCriticsDetailActivity activity, byte b) {
        this(activity);
    }

    @Override
    protected final void onPreExecute() {
        super.onPreExecute();
        if (activity.dataLoaded) {
            activity.setFooterState(activity.footerView, LoadState.LOADING);
        } else {
            activity.showLoading(activity.loadingLayout);
            activity.listView.setVisibility(View.GONE);
            activity.loadingLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected final ApiResponse doInBackground(Void... params) {
        return loadReviews();
    }

    private ApiResponse loadReviews() {
        ApiResponse response = null;
        try {
            // The first argument is an empty string and the book id is passed as a long. Only
            // JSONException is caught, and it becomes null.
            response = BookApi.getInstance().getBookComments("", Long.valueOf(activity.bookId).longValue(), activity.pageIndex, activity.pageSize);
        } catch (JSONException e) {
            response = null;
        }
        return response;
    }

    /**
     * 加载结束的处理
     */
    @Override
    protected final void onPostExecute(ApiResponse response) {
        super.onPostExecute(response);
        activity.loadingLayout.setVisibility(View.GONE);
        if (response != null) {
            activity.listView.setVisibility(View.VISIBLE);
            if (response.getResult() == 0) {
                ReferencePage page = (ReferencePage) response.getPayload();
                // pageNo takes getPageIndex and serves as the last page number in the comparison
                // below; the count label shows getPageSize.
                activity.pageNo = page.getPageIndex();
                activity.commentNumView.setText(activity.getString(
                        R.string.dynamic_comment_number, page.getPageSize()));
                List<BookComment> items = page.getItems();
                if (items.size() == 0) {
                    if (activity.dataLoaded) {
                        activity.setFooterStateWithText(activity.footerView, LoadState.ERROR,
                                activity.getString(R.string.newwork_error_retry));
                    } else {
                        // An empty first page keeps the list visible but hides its footer, and
                        // shows the no-comments tip in the loading layout.
                        activity.showLoadErrorView(activity.loadingLayout, activity, activity.getString(R.string.comment_null_tip), R.drawable.ic_no_comments, false);
                        activity.listView.setVisibility(View.VISIBLE);
                        activity.footerView.setVisibility(View.GONE);
                        activity.loadingLayout.setVisibility(View.VISIBLE);
                    }
                } else {
                    // With pageIndex 2 and pageNo 2, the footer is set FINISHED and pageIndex
                    // stays 2. With pageIndex 1, it becomes 2 and the footer goes IDLE, so the
                    // next scroll to the bottom loads again.
                    if (activity.pageIndex < activity.pageNo) {
                        ++activity.pageIndex;
                        activity.setFooterState(activity.footerView, LoadState.IDLE);
                    } else {
                        activity.setFooterState(activity.footerView, LoadState.FINISHED);
                    }
                    // Clearing only when dataLoaded is false makes the first page replace any
                    // earlier rows, while later pages are appended.
                    if (!activity.dataLoaded) {
                        activity.criticsAdapter.clear();
                    }
                    activity.criticsAdapter.addAll(items);
                    activity.criticsAdapter.notifyDataSetChanged();
                }
            } else {
                // A non-zero result code on the first load hides the list and passes the server
                // message to showNeedLogin. On later pages the message goes to the footer.
                if (activity.dataLoaded) {
                    activity.setFooterStateWithText(activity.footerView, LoadState.ERROR,
                            response.getMessage());
                } else {
                    activity.listView.setVisibility(View.GONE);
                    activity.showNeedLogin(activity.loadingLayout,
                            activity, response.getMessage());
                    activity.loadingLayout.setVisibility(View.VISIBLE);
                }
            }
        } else {
            // With no response, later pages get a footer error that scrolling can retry, and the
            // first load shows the no-network view.
            if (activity.dataLoaded) {
                activity.setFooterStateWithText(activity.footerView, LoadState.ERROR,
                        activity.getString(R.string.networkerror));
            } else {
                activity.showNoNetworkError(activity.loadingLayout, activity);
                activity.loadingLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    final DynamicBookCriticsDetailActivity activity;
}
