/*
 * Sends a chapter id to the server on a background thread with the offset fixed at 0, and on a
 * result of 0 deletes the stored chapter orders for the owner's book and user.
 */
package com.mivaro.mobile.subook.core.loader;

import android.os.AsyncTask;

import com.mivaro.mobile.subook.SNApplication;
import com.mivaro.mobile.subook.dao.ChapterOrderDao;
import com.mivaro.mobile.subook.loader.ApiResponse;

final class ChapterOrderTask extends AsyncTask<String, Integer, ApiResponse> {
    final BasePager owner;
    private long chapterId;
    private int offset;

    ChapterOrderTask(BasePager basePager, long chapterId) {

        this.owner = basePager;
        this.chapterId = chapterId;
        this.offset = 0;
    }

    @Override
    protected final ApiResponse doInBackground(String... params) {
        return SNApplication.getConfig().addBookCount(this.chapterId, this.offset);
    }

    @Override
    protected final void onPostExecute(ApiResponse response) {
        // A null response or a non-zero result leaves the stored orders in place.
        if(response != null && response.getResult() == 0) {
            ChapterOrderDao.getInstance().deleteOrders(owner.bookRecord.getBookId(), owner.bookRecord.getUserId());
        }

    }
}
