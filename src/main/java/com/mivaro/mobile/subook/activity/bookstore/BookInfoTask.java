/*
 * Loads a book's detail off the main thread and routes the outcome back into BookDetailActivity.
 * The background step calls the book API with the id passed to execute and also stores the
 * response on the activity. On the main thread, a null response shows a network error, result 0
 * hands the payload to the activity's handler, and an off-shelf error code shows the load-error
 * view.
 */
package com.mivaro.mobile.subook.activity.bookstore;

import android.os.AsyncTask;

import com.mivaro.mobile.subook.R;
import com.mivaro.mobile.subook.api.BookApi;
import com.mivaro.mobile.subook.loader.ApiResponse;
import com.mivaro.mobile.subook.book.BookDetailResponse;

import org.json.JSONException;

final class BookInfoTask extends AsyncTask<String, Integer, ApiResponse> {
    final BookDetailActivity activity;

    BookInfoTask(BookDetailActivity activity) {
        this.activity = activity;
    }

    protected final void onPreExecute() {
        super.onPreExecute();
    }

    /**
     * args[0] is the book id, for example the one LoadUserInfoTask passes. Any exception,
     * including JSONException, yields null, which onPostExecute shows as a network error.
     */
    private ApiResponse requestBookInfo(String... args) {
        try {
            this.activity.bookDetailResult = BookApi.getInstance().getBookDetailInfo(args[0]);
            return this.activity.bookDetailResult;
        } catch (JSONException e) {
        } catch (Exception e) {}
        return null;
    }

    protected final void onPostExecute(ApiResponse resp) {
        super.onPostExecute(resp);
        if (resp == null) {
            this.activity.showErrorText(this.activity.errorLayout, this.activity,
                    this.activity.getString(R.string.networkerror));
        } else if (resp.getResult() == 0) {
            this.activity.currentDetail = (BookDetailResponse) resp.getPayload();
            // currentDetail must be set before the message is sent, because the handler reads it.
            this.activity.detailHandler.sendEmptyMessage(0);
        } else if (resp.getErrorCode().equals("bookInfo.2.bookOffShelfError")) {
            // The current detail is pushed onto detailStack at most once while shouldReportView is
            // true, since the flag is cleared right after the push.
            if (this.activity.shouldReportView) {
                this.activity.detailStack.push(this.activity.currentDetail);
                this.activity.shouldReportView = false;
            }
            this.activity.showLoadErrorView(this.activity.errorLayout, this.activity,
                    resp.getMessage(), 0, false);
        } else {
            this.activity.showErrorText(this.activity.errorLayout, this.activity, resp.getMessage());
        }
    }

    protected final ApiResponse doInBackground(String... args) {
        return requestBookInfo(args);
    }
}
