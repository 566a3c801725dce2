/*
 * When a bookmark sync reports a ShelfBook, posts a ReplaceBookRunnable to the CategoryView's
 * shelf grid, so the matching adapter entry is swapped on the UI thread.
 */
package com.mivaro.mobile.subook.utils.view;

import com.mivaro.mobile.subook.auth.bookmark.BookmarkSyncListener;
import com.mivaro.mobile.subook.model.ShelfBook;

final class BookUpdateListener implements BookmarkSyncListener {

    final CategoryView view;

    BookUpdateListener(CategoryView v) {
        view = v;
    }

    /**
     * 在后台同步完成之后的回调
     */
    @Override
    public final void onBookmarkSynced(ShelfBook book) {
        // 在CategoryView上进行查找
        view.shelfGrid.post(new ReplaceBookRunnable(this, book));
    }
}
