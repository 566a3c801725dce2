/*
 * Loads one page of replies to a book comment for BookCommentDetailActivity, reading and writing
 * the activity's paging fields directly. onPreExecute chooses between a full-screen loading view
 * for the first load and a footer spinner for later pages, based on activity.dataLoaded.
 * doInBackground fetches the page for activity.pageIndex, and onPostExecute updates the comment
 * header, the reply counts, the adapter and the footer. The footer is left IDLE while more pages
 * remain, FINISHED at the last page, and ERROR or EMPTY otherwise. BookCommentScrollListener only
 * requests another page when activity.loadState is IDLE or ERROR.
 */
package com.mivaro.mobile.subook.activity.dynamic;

import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.View;

import com.mivaro.mobile.subook.R;
import com.mivaro.mobile.subook.api.BookApi;
import com.mivaro.mobile.subook.loader.ApiResponse;
import com.mivaro.mobile.subook.comment.Evaluation;
import com.mivaro.mobile.subook.paging.EvaluationPage;
import com.mivaro.mobile.subook.utils.LayoutStatsUtils;

import java.util.List;

import org.json.JSONException;

final class BookCommentListTask extends AsyncTask<Void, Void, ApiResponse> {
    BookCommentListTask(BookCommentDetailActivity activity) {
        this.activity = activity;
    }

    BookCommentListTask(BookCommentDetailActivity activity, byte b) {
        this(activity);
    }

    @Override
    protected final void onPreExecute() {
        super.onPreExecute();
        // dataLoaded stays false until the scroll listener sets it. So the first request hides the
        // list and operLayout behind the loading layout, while later pages only switch the footer
        // to loading.
        if (activity.dataLoaded) {
            activity.setFooterState(activity.footerView, LoadState.LOADING);
        } else {
            activity.showLoading(activity.loadingLayout);
            activity.detailListView.setVisibility(View.GONE);
            activity.operLayout.setVisibility(View.GONE);
            activity.loadingLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected final ApiResponse doInBackground(Void... params) {
        return loadComments();
    }

    /**
     * Requests page activity.pageIndex with activity.pageSize entries. A JSONException becomes a
     * null result, which onPostExecute handles as a network failure.
     */
    private ApiResponse loadComments() {
        ApiResponse response = null;
        try {
            response = BookApi.getInstance().getReplyComments(activity.bookId, activity.commentId, activity.pageIndex, activity.pageSize);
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
        // The loading layout is hidden first on every outcome; only the no-response first-load
        // branch shows it again, holding the network error.
        activity.loadingLayout.setVisibility(View.GONE);
        if (response != null) {
            activity.detailListView.setVisibility(View.VISIBLE);
            if (response.getResult() == 0) {
                EvaluationPage page = (EvaluationPage) response.getPayload();
                // pageNo takes the page's getPageIndex value and commentTotal takes its
                // getPageSize value. commentTotal drives both reply count labels, and
                // CommentSubmitTask later increments the same field after a successful reply.
                BookCommentDetailActivity.showCommentHeader(activity, page.getHeader());
                activity.pageNo = page.getPageIndex();
                activity.commentTotal = page.getPageSize();
                activity.replyView.setText(LayoutStatsUtils.formatCountText(activity,
                        activity.commentTotal));
                activity.replyCountView.setText(activity.getString(
                        R.string.dynamic_comment_reply_number, activity.commentTotal));
                List<Evaluation> items = page.getItems();
                // An empty page on a later load gives a footer retry message. On the first load it
                // means the thread has no replies, and the tip depends on whether customerNo is
                // set; when customerNo is empty the reply count is also hidden.
                if (items.size() == 0) {
                    if (activity.dataLoaded) {
                        activity.setFooterStateWithText(activity.footerView, LoadState.ERROR,
                                activity.getString(R.string.newwork_error_retry));
                    } else {
                        if (TextUtils.isEmpty(activity.customerNo)) {
                            activity.replyCountView.setVisibility(View.INVISIBLE);
                            activity.setFooterStateWithText(activity.footerView,
                                    LoadState.EMPTY,
                                    activity.getString(R.string.comment_reply_null_tip_anonymous));
                        } else {
                            activity.setFooterStateWithText(activity.footerView,
                                    LoadState.EMPTY,
                                    activity.getString(R.string.comment_reply_null_tip));
                        }
                    }
                } else {
                    // With pageIndex 1 and pageNo 3, the index becomes 2 and the footer goes IDLE,
                    // so reaching the bottom fetches page 2. Once pageIndex equals pageNo (3 and
                    // 3), the footer is FINISHED and the scroll listener starts no further load.
                    if (activity.pageIndex < activity.pageNo) {
                        activity.pageIndex++;
                        activity.setFooterState(activity.footerView, LoadState.IDLE);
                    } else {
                        activity.setFooterState(activity.footerView, LoadState.FINISHED);
                    }
                    // This task never clears the adapter, so each page is appended below the
                    // earlier ones.
                    activity.commentAdapter.addAll(items);
                    activity.commentAdapter.notifyDataSetChanged();
                }
            } else {
                // A non-zero result code shows the server's message in an ERROR footer, whatever
                // dataLoaded is.
                activity.setFooterStateWithText(activity.footerView, LoadState.ERROR,
                        response.getMessage());
            }
        } else {
            // With no response at all, later pages get a footer error that scrolling can retry.
            // The first load instead swaps the screen for the no-network view, with the activity
            // passed in.
            if (activity.dataLoaded) {
                activity.setFooterStateWithText(activity.footerView, LoadState.ERROR,
                        activity.getString(R.string.networkerror));
            } else {
                activity.showNoNetworkError(activity.loadingLayout, activity);
                activity.loadingLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    final BookCommentDetailActivity activity;
}
