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
 * Loads the creator (original works) store page: banners, columns and the recommend, boys, girls and new book sections.
 */
final class BookStoreLoadTask extends AsyncTask<Void, Void, ApiResponse> {
    final BookStoreCreatorFragment fragment;

    BookStoreLoadTask(BookStoreCreatorFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    protected final ApiResponse doInBackground(Void... params) {
        try {
            return SNApplication.getConfig().getIntactIndex();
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
            fragment.topItems.clear();
            fragment.topItems.addAll((List<HomeItem>) map.get("bannerList"));
            fragment.bottomItems.clear();
            fragment.bottomItems.addAll((List<HomeItem>) map.get("columnList"));
            fragment.recommendSection = (BookRankSection) map.get("recommendModle");
            fragment.boysSection = (BookRankSection) map.get("boyModle");
            fragment.girlsSection = (BookRankSection) map.get("girlModle");
            fragment.newBookSection = (BookRankSection) map.get("newbookModle");
            BookStoreCreatorFragment.bindData(fragment);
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
