/*
 * Starts loading the next page of replies on a scroll state change, but only when the footer row
 * is the last visible position and activity.loadState is IDLE or ERROR.
 */
package com.mivaro.mobile.subook.activity.dynamic;

import android.widget.AbsListView;

final class BookCommentScrollListener implements AbsListView.OnScrollListener {
    BookCommentScrollListener(BookCommentDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    @Override
    public final void onScrollStateChanged(AbsListView view, int scrollState) {
        boolean canLoad = false;
        try {
            // This is true only when the footer is the last visible row. For example, with the
            // footer at position 21 and getLastVisiblePosition() also 21, the user has reached the
            // bottom.
            canLoad = view.getPositionForView(activity.footerView) == view.getLastVisiblePosition();
        } catch (Exception e) {
            // 底部视图不在列表中时不加载
        }
        if (canLoad
                && (activity.loadState == LoadState.IDLE || activity.loadState == LoadState.ERROR)) {
            // dataLoaded is set before loadData so that the request counts as a follow-up page
            // rather than a first load.
            activity.dataLoaded = true;
            activity.setFooterState(activity.footerView, LoadState.LOADING);
            activity.loadData();
        }
    }

    final BookCommentDetailActivity activity;
}
