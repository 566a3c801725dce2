/*
 * Reacts to a change in download state by posting a HighlightSearchResultRunnable onto the
 * CategoryView's shelf grid. The lookup and highlighting therefore run on the grid's UI thread.
 * The isSu flag is not read.
 */
package com.mivaro.mobile.subook.utils.view;

import android.text.TextUtils;

import com.mivaro.mobile.subook.auth.bookmark.DownloadStateListener;

/**
 * 搜索到图书后，需要高亮显示
 */
final class BookSearchListener implements DownloadStateListener {
    final CategoryView view;

    BookSearchListener(CategoryView v) {
        view = v;
    }

    @Override
    public final void onDownloadStateChanged(String downloadUrl, boolean isSu) {
        // 如果下载地址为空，则不高亮显示该Item
        if (!TextUtils.isEmpty(downloadUrl)) {
            // 在CategoryView上进行查找
            view.shelfGrid.post(new HighlightSearchResultRunnable(this, downloadUrl));
        }
    }
}
