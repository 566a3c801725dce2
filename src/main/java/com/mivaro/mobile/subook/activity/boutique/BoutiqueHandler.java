/*
 * Runs on the thread whose Looper the handler was bound to, and applies fetch work to the
 * fragment's views. Message 0 starts the pull-down animation and a fetch on a new thread. Message
 * 1 carries the ApiResponse from LoadDataTask. A result of 0 replaces all banners and sections
 * from the payload. A non-zero result or a null response shows a refresh failure, and shows the
 * full-screen error only when no cached top banners exist.
 */
package com.mivaro.mobile.subook.activity.boutique;

import android.os.Handler;
import android.os.Message;

import com.mivaro.mobile.subook.BaseFragment;
import com.mivaro.mobile.subook.SNApplication;
import com.mivaro.mobile.subook.loader.ApiResponse;
import com.mivaro.mobile.subook.book.BookRankSection;
import com.mivaro.mobile.subook.book.HomeItem;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class BoutiqueHandler extends Handler {

	final BoutiqueFragment fragment;

	BoutiqueHandler(BoutiqueFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			fragment.pullRefreshView.startRefreshing();
			new Thread(fragment.loadTask).start();
			break;

		case 1:
			// Cleared before the destroyed check, so the next fetch can run even if this result is
			// discarded.
			fragment.isLoading = false;
			ApiResponse result = (ApiResponse) msg.obj;
			if (!fragment.isDestroyed()) {
				// Used only as a flag. When cached banners exist, their content stays on screen
				// and only the pull header shows the failure.
				ArrayList topbanners = (ArrayList) SNApplication.getInstance()
						.loadObject("boutique_topbannerList");
				if (result != null) {
					if (result.getResult() == 0) {
						fragment.pullRefreshView.showRefreshSuccess();
						fragment.loadingLayout.removeAllViews();
						fragment.showContent();
						// All three lists are cleared before refilling, so repeated refreshes do
						// not stack duplicate entries.
						fragment.sections.clear();
						fragment.topBanners.clear();
						fragment.bottomBanners.clear();
						@SuppressWarnings("unchecked")
						Map<String, Object> dataList = (Map<String, Object>) result
								.getPayload();
						// The payload must contain both banner lists, since addAll of a missing
						// key throws. The three sections are added in a fixed order.
						fragment.topBanners.addAll((List<HomeItem>) dataList.get("topBannerList"));
						fragment.bottomBanners.addAll((List<HomeItem>) dataList.get("bottomBannerList"));
						fragment.sections.add((BookRankSection) dataList
								.get("saleRankModle"));
						fragment.sections.add((BookRankSection) dataList
								.get("editorRecommendModle"));
						fragment.sections.add((BookRankSection) dataList
								.get("saleNewModle"));
						fragment.bindTopBanners(fragment.topBanners);
						fragment.bindBottomBanners(fragment.bottomBanners);

						fragment.adapter.setItems(fragment.sections);
						fragment.adapter.notifyDataSetChanged();
					} else {
					    fragment.pullRefreshView.showRefreshFail();
						// A non-zero result shows the response message through showLoadError. A
						// null response below shows the generic network error instead.
						if (topbanners == null) {
                            fragment.showLoading();
                            BaseFragment.showLoadError(fragment.loadingLayout, fragment,
                                    result.getMessage(), 0);
                        }
					}
				} else {
                    fragment.pullRefreshView.showRefreshFail();
					if (topbanners == null) {
                        fragment.showLoading();
                        BaseFragment.showNetworkError(fragment.loadingLayout, fragment);
                    }
				}
			}
			break;

		default:
			break;
		}
	}

}
