package com.mivaro.mobile.subook.activity.bookstore;

import android.os.AsyncTask;
import android.view.View;

import com.mivaro.mobile.subook.R;
import com.mivaro.mobile.subook.SNApplication;
import com.mivaro.mobile.subook.loader.ApiResponse;
import com.mivaro.mobile.subook.paging.FeaturePage;
import com.mivaro.mobile.subook.utils.ToastUtil;

/**
 * Loads the page below the loaded ones and appends it to the list.
 */
final class LoadNextPageTask extends AsyncTask<Void, Void, ApiResponse> {
    final ChapterBuyActivity activity;

    LoadNextPageTask(ChapterBuyActivity activity) {
        this.activity = activity;
    }

    @Override
    protected final ApiResponse doInBackground(Void... params) {
        try {
            return SNApplication.getConfig().getChapterList(activity.bookshelfEntry.getBookId(), activity.nextPage);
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
        if (response == null) {
            ToastUtil.showToastRes(R.string.networkerror);
        } else if (response.getResult() == 0) {
            FeaturePage page = (FeaturePage) response.getPayload();
            // The page index of the answer carries the number of pages.
            activity.totalPages = page.getPageIndex();
            activity.chapterSeekBar.setMax(activity.totalPages);
            activity.chapterAdapter.addAll(page.getItems());
            activity.nextPage++;
            activity.footerView.setFooterText(activity.nextPage > activity.totalPages
                    ? R.string.list_no_more : R.string.list_more_chapters);
            activity.chapterAdapter.notifyDataSetChanged();
            activity.refreshBuyBar();
        } else {
            ToastUtil.showToastText(response.getMessage());
        }
    }
}
