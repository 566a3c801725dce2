/*
 * Callback that LoadMoreHelper invokes when the next page should be fetched.
 */
package com.mivaro.mobile.subook.utils;

public interface LoadMoreListener {

    /**
     * 加载更多
     */
    void onLoadMore();

}
