package com.mivaro.mobile.subook.activity.bookstore;

import android.os.AsyncTask;
import android.view.View;

import com.mivaro.mobile.subook.BaseFragment;
import com.mivaro.mobile.subook.SNApplication;
import com.mivaro.mobile.subook.book.BookRankSection;
import com.mivaro.mobile.subook.book.HomeItem;
import com.mivaro.mobile.subook.loader.ApiResponse;

import java.util.List;
import java.util.Map;

/**
 * Loads the publish store page: banners, columns and the recommend, best seller, special offer and new book sections.
 */
final class PublishPageLoadTask extends AsyncTask<Void, Void, ApiResponse> {
    final BookStorePublishFragment fragment;

    PublishPageLoadTask(BookStorePublishFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    protected final ApiResponse doInBackground(Void... params) {
        try {
            return SNApplication.getConfig().getTradIndex();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    @SuppressWarnings("unchecked")
    protected final void onPostExecute(ApiResponse response) {
        super.onPostExecute(response);
        if (fragment.isDestroyed()) {
            return;
        }
        if (response != null && response.getResult() == 0) {
            fragment.refreshView.showRefreshSuccess();
            fragment.loadingLayout.setVisibility(View.GONE);
            fragment.refreshView.setVisibility(View.VISIBLE);
            Map<String, Object> map = (Map<String, Object>) response.getPayload();
            fragment.topAdItems.clear();
            fragment.topAdItems.addAll((List<HomeItem>) map.get("bannerList"));
            fragment.bottomAdItems.clear();
            fragment.bottomAdItems.addAll((List<HomeItem>) map.get("columnList"));
            fragment.recommendModule = (BookRankSection) map.get("recommendModle");
            fragment.rankModule = (BookRankSection) map.get("rankModle");
            fragment.specialModule = (BookRankSection) map.get("specialModle");
            fragment.newBookModule = (BookRankSection) map.get("newbookModle");
            BookStorePublishFragment.refreshViews(fragment);
        } else {
            fragment.refreshView.showRefreshFail();
            fragment.loadingLayout.setVisibility(View.VISIBLE);
            if (response == null) {
                BaseFragment.showNetworkError(fragment.loadingLayout, fragment);
            } else {
                BaseFragment.showLoadError(fragment.loadingLayout, fragment, response.getMessage(), 0);
            }
        }
    }
}
