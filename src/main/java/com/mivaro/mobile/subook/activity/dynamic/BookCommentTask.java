/*
 * Posts a praise for activity.commentId under activity.bookId on a background thread. The screen
 * is left as it was before and after the request.
 */
package com.mivaro.mobile.subook.activity.dynamic;

import android.os.AsyncTask;

import com.mivaro.mobile.subook.api.BookApi;
import com.mivaro.mobile.subook.loader.ApiResponse;

/**
 * Sends the praise for the comment (book and comment ids); the result is never read.
 */
final class BookCommentTask extends AsyncTask<Void, Void, ApiResponse> {
    BookCommentTask(BookCommentDetailActivity activity) {
        this.activity = activity;
    }

    BookCommentTask(BookCommentDetailActivity activity, byte b) {
        this(activity);
    }

    @Override
    protected final void onPreExecute() {
        // Nothing beyond the base call runs here, so no loading view appears while the praise is
        // sent.
        super.onPreExecute();
    }

    @Override
    protected final ApiResponse doInBackground(Void... params) {
        return loadBookComments();
    }

    /**
     * Any exception from the praise call, not only a JSON error, is caught and turned into a null
     * response. A failed praise therefore gives no feedback.
     */
    private ApiResponse loadBookComments() {
        ApiResponse response = null;
        try {
            response = BookApi.getInstance().praiseComment(activity.bookId, activity.commentId);
        } catch (Exception e) {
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
    }

    final BookCommentDetailActivity activity;
}
