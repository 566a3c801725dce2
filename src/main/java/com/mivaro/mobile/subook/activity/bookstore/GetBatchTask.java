package com.mivaro.mobile.subook.activity.bookstore;

import android.os.AsyncTask;

import com.mivaro.mobile.subook.R;
import com.mivaro.mobile.subook.SNApplication;
import com.mivaro.mobile.subook.loader.ApiResponse;
import com.mivaro.mobile.subook.model.reader.BatchChapter;
import com.mivaro.mobile.subook.utils.ToastUtil;

/**
 * Fetches the batch purchase offers of the store's current book and then shows the batch menu;
 * the result is cached on the activity until the page reloads.
 */
final class GetBatchTask extends AsyncTask<Void, Void, ApiResponse> {
    final BookStoreActivity activity;

    GetBatchTask(BookStoreActivity activity) {
        this.activity = activity;
    }

    @Override
    protected final void onPreExecute() {
        super.onPreExecute();
        activity.mLoadingDialog.show(activity.getSupportFragmentManager(), "LoadingDialog");
    }

    @Override
    protected final ApiResponse doInBackground(Void... params) {
        try {
            return SNApplication.getConfig().getAllChapterList(Long.valueOf(activity.bookId));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    protected final void onPostExecute(ApiResponse response) {
        super.onPostExecute(response);
        if (activity.isDestroyed()) {
            return;
        }
        activity.mLoadingDialog.dismissAllowingStateLoss();
        if (response == null) {
            ToastUtil.showToastRes(R.string.networkerror);
        } else if (response.getResult() == 0) {
            activity.mBatchChapter = (BatchChapter) response.getPayload();
            activity.showBatchMenu();
        } else {
            ToastUtil.showToastText(response.getMessage());
        }
    }
}
