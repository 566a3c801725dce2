/*
 * Runs on the grid's UI thread after a download state change; bookName holds the download URL
 * passed by BookShelfBookNameListener. It finds the first adapter book whose download URL equals
 * that value and, if the book's cell is on screen, refreshes it through onItemAction with the URL.
 */
package com.mivaro.mobile.subook.activity.bookshelf;

import android.text.TextUtils;
import android.view.View;

import com.mivaro.mobile.subook.model.ShelfBook;

final class BookShelfNameUpdateRunnable implements Runnable {
    final BookShelfBookNameListener owner;
    final String bookName;

    /**
     * 构造书名更新任务包装类
     * 功能：封装书名更新任务及其依赖对象
     *
     * @param owner    父级书名监听器实例
     * @param bookName 待更新书名
     */
    BookShelfNameUpdateRunnable(final BookShelfBookNameListener owner, final String bookName) {
        this.owner = owner;
        this.bookName = bookName;
    }

    @Override
    public final void run() {
        int itemCount = this.owner.fragment.bookAdapter.getCount();
        if (itemCount > 0) {
            for (int index = 0; index < itemCount; index++) {
                ShelfBook book = this.owner.fragment.bookAdapter.getBook(index);
                if (TextUtils.equals(this.bookName, book.getDownloadUrl())) {
                    // skip the header row
                    if (this.owner.fragment.bookGridView.getHeaderViewCount() > 0) {
                        index += this.owner.fragment.bookGridView.getNumColumns();
                    }
                    int firstVisible = this.owner.fragment.bookGridView.getFirstVisiblePosition();
                    int lastVisible = this.owner.fragment.bookGridView.getLastVisiblePosition();
                    // Matches that are off screen are left alone, and the loop still stops at the
                    // first match. With a header and 4 columns, adapter index 2 becomes grid
                    // position 6, and the child view is found at that position minus firstVisible.
                    if (index >= firstVisible && index <= lastVisible) {
                        View view = this.owner.fragment.bookGridView.getChildAt(index - firstVisible);
                        this.owner.fragment.bookAdapter.onItemAction(book, view, this.bookName);
                    }
                    break;
                }
            }
        }
    }
}
