/*
 * Runs on the grid's UI thread after a bookmark sync. It copies the synced reading progress,
 * download URL and local path onto the matching book the shelf adapter holds, then redraws that
 * book's cell if it is on screen. Matching uses equals, so the adapter's own instance is the one
 * updated; a null book matches nothing.
 */
package com.mivaro.mobile.subook.activity.bookshelf;

import android.view.View;

import com.mivaro.mobile.subook.model.ShelfBook;

final class BookShelfBookUpdateRunnable implements Runnable {
    final BookShelfBookChangeListener listener;
    final ShelfBook book;

    /**
     * 构造图书更新任务包装类
     * 功能：封装书签更新任务及其依赖对象
     *
     * @param listener 父级书签监听器实例
     * @param book     书架图书实例
     */
    BookShelfBookUpdateRunnable(final BookShelfBookChangeListener listener, final ShelfBook book) {
        this.listener = listener;
        this.book = book;
    }

    @Override
    public final void run() {
        ShelfBook localBook;
        int bookCount = this.listener.fragment.bookAdapter.getCount();
        if (bookCount > 0) {
            for (int i = 0; i < bookCount; i++) {
                localBook = this.listener.fragment.bookAdapter.getBook(i);
                if (this.book == null || !this.book.equals(localBook)) {
                    continue;
                }
                // skip the header row
                if (this.listener.fragment.bookGridView.getHeaderViewCount() > 0) {
                    i += this.listener.fragment.bookGridView.getNumColumns();
                }
                localBook.setReadChapterId(this.book.getReadChapterId());
                localBook.setReadPos(this.book.getReadPos());
                localBook.setReadPercent(this.book.getReadPercent());
                localBook.setReadTime(this.book.getReadTime());
                localBook.setDownloadUrl(this.book.getDownloadUrl());
                // The local path is copied only when both sides carry a book object.
                if (localBook.getBook() != null && this.book.getBook() != null) {
                    localBook.getBook().setLocalPath(this.book.getBook().getLocalPath());
                }
                int firstVisible = this.listener.fragment.bookGridView.getFirstVisiblePosition();
                int lastVisible = this.listener.fragment.bookGridView.getLastVisiblePosition();
                if (i >= firstVisible && i <= lastVisible) {
                    View v = this.listener.fragment.bookGridView.getChildAt(i - firstVisible);
                    this.listener.fragment.bookAdapter.onItemAction(this.book, v, null);
                }
                // Only the first matching book is updated.
                return;
            }
        }
    }
}
