package com.mivaro.mobile.subook.adapter.bookstore2;

import android.os.AsyncTask;

import com.mivaro.mobile.subook.SNApplication;
import com.mivaro.mobile.subook.loader.ApiResponse;

/**
 * Sends the praise of one timeline record; the row has already been updated locally.
 */
final class PraiseTask extends AsyncTask<Long, Void, ApiResponse> {
    final DynamicAdapter adapter;

    PraiseTask(DynamicAdapter adapter, byte marker) {
        this.adapter = adapter;
    }

    @Override
    protected final ApiResponse doInBackground(Long... ids) {
        try {
            return SNApplication.getConfig().praiseTimeline(ids[0].longValue());
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
