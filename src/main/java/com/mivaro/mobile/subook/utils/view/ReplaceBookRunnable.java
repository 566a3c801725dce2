/*
 * Puts a freshly synced book into the CategoryView adapter's list in place of the first entry
 * equal to it, then refreshes the grid. Because it runs through the grid's post, the list edit and
 * notifyDataSetChanged happen together on the UI thread.
 */
package com.mivaro.mobile.subook.utils.view;

import com.mivaro.mobile.subook.model.ShelfBook;

final class ReplaceBookRunnable implements Runnable {
    final BookUpdateListener owner;
    final ShelfBook book;

    ReplaceBookRunnable(BookUpdateListener bookUpdateListener,
                        ShelfBook shelfBook) {
        owner = bookUpdateListener;
        book = shelfBook;

    }

    @Override
    public final void run() {
        int count = owner.view.adapter.getCount();
        if (count > 0) {
            for (int i = 0; i < count; i++) {
                ShelfBook shelfBook = owner.view.adapter.getBook(i);
                // 需要在view中查找，一旦找到该Item就刷新
                if (book.equals(shelfBook)) {
                    // 用新的book替换该位置的book
                    owner.view.adapter.getBooks().remove(i);
                    owner.view.adapter.getBooks().add(i, book);
                    owner.view.adapter.notifyDataSetChanged();
                    break;
                }
            }
        }
    }
}
