/*
 * Starts loading more of the friend feed on a scroll state change, but only when the footer row is
 * the last visible position and fragment.loadState is IDLE or ERROR.
 */
package com.mivaro.mobile.subook.activity.dynamic;

import android.widget.AbsListView;

/**
 * 滚动监听，通过getPositionForView并对比getLastVisiblePosition大小, 确定已经翻到底部
 */
final class DynamicFriendScrollListener implements AbsListView.OnScrollListener {
    DynamicFriendScrollListener(DynamicFriendFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    @Override
    public final void onScrollStateChanged(AbsListView view, int scrollState) {
        boolean canLoad = false;
        try {
            // For example, if the footer sits at position 30 and getLastVisiblePosition() returns
            // 30, the user is at the bottom and loading may start.
            canLoad = view.getPositionForView(fragment.footerView) == view.getLastVisiblePosition();
        } catch (Exception e) {
            // 底部视图不在列表中时不加载
        }
        if (canLoad
                && (fragment.loadState == LoadState.IDLE || fragment.loadState == LoadState.ERROR)) {
            fragment.setFooterState(fragment.footerView, LoadState.LOADING);
            // This listener clears firstLoad rather than setting a dataLoaded flag. It does so
            // after switching the footer to loading and before loadFriends runs.
            fragment.firstLoad = false;
            fragment.loadFriends();
        }
    }

    final DynamicFriendFragment fragment;
}
