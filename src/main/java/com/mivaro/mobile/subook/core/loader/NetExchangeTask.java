/*
 * Submits a text report for the current book in the background, sending the user id, book id, read
 * chapter id, the fixed code "6" and the content passed to execute; the result is not used.
 */
package com.mivaro.mobile.subook.core.loader;

import android.os.AsyncTask;

import com.mivaro.mobile.subook.SNApplication;
import com.mivaro.mobile.subook.loader.ApiResponse;

final class NetExchangeTask extends AsyncTask<String, Integer, ApiResponse> {
    final BasePager owner;

    NetExchangeTask(BasePager basePager) {

        this.owner = basePager;
    }

    @Override
    protected final ApiResponse doInBackground(String... params) {
        return SNApplication.getConfig().submitError(owner.userManager.getUserId(), String.valueOf(owner.bookRecord.getBookId()), String.valueOf(owner.bookRecord.getReadChapterId()), "6", params[0]);
    }

    @Override
    protected final void onPostExecute(ApiResponse response) {
        super.onPostExecute(response);
    }
}
