package com.mivaro.mobile.subook.adapter.bookstore2;

import android.os.AsyncTask;

import com.mivaro.mobile.subook.SNApplication;
import com.mivaro.mobile.subook.loader.ApiResponse;

/**
 * Deletes one timeline record on the server; DynamicAdapter handles the result when it arrives and
 * then removes the row.
 */
class FetchCommentTask extends AsyncTask<Long, Void, ApiResponse> {
    final DynamicAdapter adapter;

    FetchCommentTask(DynamicAdapter adapter, byte marker) {
        this.adapter = adapter;
    }

    @Override
    protected final ApiResponse doInBackground(Long... ids) {
        try {
            return SNApplication.getConfig().deleteTimelineRecord(ids[0].longValue());
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
