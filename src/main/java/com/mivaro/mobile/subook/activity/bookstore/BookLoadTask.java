/*
 * Fetches the batch chapter list for activity.bookId off the main thread and hands it to the
 * detail page as detailHandler message 1. onPostExecute runs on the UI thread. It stores the list
 * in downloadTaskInfo before sending, so the handler reads a filled field.
 */
package com.mivaro.mobile.subook.activity.bookstore;

import android.os.AsyncTask;

import com.mivaro.mobile.subook.R;
import com.mivaro.mobile.subook.SNApplication;
import com.mivaro.mobile.subook.loader.ApiResponse;
import com.mivaro.mobile.subook.model.reader.BatchChapter;
import com.mivaro.mobile.subook.utils.ToastUtil;

/**
 * Loads the batch chapter list of the current book.
 */
final class BookLoadTask extends AsyncTask {

    final BookDetailActivity activity;

    BookLoadTask(BookDetailActivity bookDetailActivity) {
        this.activity = bookDetailActivity;
    }

    @Override
    protected final Object doInBackground(Object[] params) {
        ApiResponse response;
        try {
            // bookId is a String parsed with Long.valueOf. A non-numeric id throws here, is
            // caught, and ends as a null response that is shown as a network error.
            response = SNApplication.getConfig().getAllChapterList(Long.valueOf(this.activity.bookId));
        } catch (Exception e) {
            e.printStackTrace();
            response = null;
        }
        return response;
    }

    @Override
    protected final void onPostExecute(Object result) {
        ApiResponse response = (ApiResponse) result;
        super.onPostExecute(response);
        if (response == null) {
            ToastUtil.showToastRes(R.string.networkerror);
        } else if (response.getResult() == 0) {
            BatchChapter chapterList = (BatchChapter) response.getPayload();
            // This must happen before message 1 is sent, because the handler reads
            // downloadTaskInfo.
            this.activity.downloadTaskInfo = chapterList;
            this.activity.detailHandler.sendEmptyMessage(1);
        } else {
            // Result 409 also asks for login; the server message is shown in every non-zero case.
            if (response.getResult() == 409) {
                this.activity.requestLogin();
            }
            ToastUtil.showToastText(response.getMessage());
        }
    }

    @Override
    protected final void onPreExecute() {
        super.onPreExecute();
    }
}
