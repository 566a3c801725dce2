/*
 * Loads the next page of search results when scrolling changes state while the list footer is the
 * last visible row, sharing the paging fields with SearchResultListActivity.
 */
package com.mivaro.mobile.subook.activity.bookstore.search;

import android.widget.AbsListView;

import com.mivaro.mobile.subook.R;
import com.mivaro.mobile.subook.activity.dynamic.LoadState;
import com.mivaro.mobile.subook.utils.DeviceUtils;

final class ResultScrollListener implements AbsListView.OnScrollListener {

    final SearchResultListActivity activity;

    ResultScrollListener(SearchResultListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }

    @Override
    public final void onScrollStateChanged(AbsListView view, int scrollState) {
        boolean canLoad = false;
        try {
            // Any exception here leaves canLoad false, so no page is requested.
            canLoad = view.getPositionForView(activity.footerView) == view.getLastVisiblePosition();
        } catch (Exception localException) {
        }
        // Only an IDLE or ERROR state starts a load. While a page is LOADING or the list is
        // COMPLETE, further scrolls are ignored.
        if ((canLoad) && ((activity.loadState == LoadState.IDLE) || (activity.loadState == LoadState.ERROR))) {
            if (DeviceUtils.isNetworkAvailable(activity)) {
                activity.loadingMore = true;
                activity.setFooterState(activity.footerView, LoadState.LOADING);
                // pageIndex is advanced before the request. SearchResultListActivity steps it back
                // if that page fails.
                activity.pageIndex++;
                activity.loadSearchResults(activity.keyword);
            } else {
                // When offline, the page number is left unchanged and the footer shows the network
                // error text.
                activity.setFooterStateWithText(activity.footerView, LoadState.ERROR, activity.getString(R.string.networkerror));
                return;
            }
        }
    }
}
