package com.mivaro.mobile.subook.activity.bookstore;

/**
 * Told by PullToRefreshBase when the user has pulled far enough and let go.
 */
public interface RefreshListener {
    void onRefresh();
}
