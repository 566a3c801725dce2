/*
 * Forwards download state changes to the shelf grid by posting a BookShelfNameUpdateRunnable to
 * the grid's UI thread, but only for a non-empty URL and an existing grid. While editMode is true,
 * which happens during scrolling, only completed downloads get through.
 */
package com.mivaro.mobile.subook.activity.bookshelf;

import android.text.TextUtils;

import com.mivaro.mobile.subook.auth.bookmark.DownloadStateListener;

final class BookShelfBookNameListener implements DownloadStateListener {
    final BookShelfFragment fragment;

    /**
     * 构造下载名称监听器包装类
     *
     * @param fragment 目标片段实例
     */
    BookShelfBookNameListener(final BookShelfFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onDownloadStateChanged(final String downloadUrl, final boolean isCompleted) {
        if (!TextUtils.isEmpty(downloadUrl) && this.fragment.bookGridView != null && (!this.fragment.editMode || isCompleted)) {
            this.fragment.bookGridView.post(new BookShelfNameUpdateRunnable(this, downloadUrl));
        }
    }
}
