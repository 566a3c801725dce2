package com.mivaro.mobile.subook.activity.bookshelf;

import com.mivaro.mobile.subook.auth.bookmark.BookmarkSyncListener;
import com.mivaro.mobile.subook.model.ShelfBook;

/**
 * Passes a synced bookmark to the UI thread to update the matching shelf book, unless scrolling.
 */
final class BookShelfBookChangeListener implements BookmarkSyncListener {
    final BookShelfFragment fragment;

    /**
     * 构造书签变更监听器包装类
     *
     * @param fragment 目标片段实例
     */
    BookShelfBookChangeListener(final BookShelfFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onBookmarkSynced(final ShelfBook book) {
        if (this.fragment.bookGridView != null && !this.fragment.editMode) {
            this.fragment.bookGridView.post(new BookShelfBookUpdateRunnable(this, book));
        }
    }

    /**
     * A group was renamed: the shelf is reloaded so the group shows its new name.
     */
    final void onCategoryNameChanged(final ShelfBook category) {
        this.fragment.refresh();
    }
}
