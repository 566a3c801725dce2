/*
 * Starts the next page load in DynamicPersonActivity when a scroll state change finds the footer
 * at the last visible position. onScroll does nothing, and all the work happens in
 * onScrollStateChanged. It sets the footer to LOADING, calls markLoaded and then calls loadData,
 * in that order.
 */
package com.mivaro.mobile.subook.activity.dynamic;

import android.widget.AbsListView;

/**
 * 滚动数据
 */
final class ScrollLoadListener implements AbsListView.OnScrollListener {
    final DynamicPersonActivity activity;

    /**
     * ScrollLoadListener Constructor
     *
     * @param activity activity
     */
    ScrollLoadListener(DynamicPersonActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {

    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        boolean scrollEnd = false;
        // Any exception while locating the footer is treated as not being at the end of the list.
        try {
            if (view.getPositionForView(activity.footerView) ==
                    view.getLastVisiblePosition())
                scrollEnd = true;
        } catch (Exception e) {
            scrollEnd = false;
        }

        if (scrollEnd) {
            // Only the HAS_MORE and ERROR states allow a load, so NO_MORE, EMPTY and LOADING
            // ignore the scroll. ERROR lets a scroll retry the failed page.
            if (!(activity.loadState == LoadState.HAS_MORE || activity.loadState == LoadState.ERROR)) {
                return;
            }
            activity.setFooterState(activity.footerView, LoadState.LOADING);
            DynamicPersonActivity.markLoaded(activity);
            activity.loadData();
        }
    }
}
