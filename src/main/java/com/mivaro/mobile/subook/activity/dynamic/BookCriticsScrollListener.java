/*
 * Requests the next page of reviews on a scroll state change, but only when the footer row is the
 * last visible list position and activity.loadState is IDLE or ERROR.
 */
package com.mivaro.mobile.subook.activity.dynamic;

import android.widget.AbsListView;

final class BookCriticsScrollListener implements AbsListView.OnScrollListener {
    BookCriticsScrollListener(DynamicBookCriticsDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    @Override
    public final void onScrollStateChanged(AbsListView view, int scrollState) {
        boolean canLoad = false;
        try {
            // If the footer is at position 15 and the last visible position is 15, a load starts;
            // if the last visible position is 12, it does not.
            canLoad = view.getPositionForView(activity.footerView) == view.getLastVisiblePosition();
        } catch (Exception e) {
            // 底部视图不在列表中时不加载
        }
        if (canLoad
                && (activity.loadState == LoadState.IDLE || activity.loadState == LoadState.ERROR)) {
            // dataLoaded is set first so BookCriticsLoadTask treats this as a follow-up page. The
            // footer text is passed as an empty string.
            activity.dataLoaded = true;
            activity.setFooterStateWithText(activity.footerView, LoadState.LOADING, "");
            activity.loadData();
        }
    }

    final DynamicBookCriticsDetailActivity activity;
}
