/*
 * Carries an adapter, a list position, a book summary and a view type together in one object; the
 * constructor only assigns them.
 */
package com.mivaro.mobile.subook.adapter.bookstore;

import com.mivaro.mobile.subook.book.BookSummary;

final class BookClickInfo {
    final BookstoreAdapter adapter;
    /**
     * Unlike adapter, these three fields are not final and can be reassigned after construction.
     */
    int position;
    BookSummary book;
    int viewType;

    public BookClickInfo(BookstoreAdapter bookstoreAdapter, int position, BookSummary bookSummary, int viewType) {
        this.adapter = bookstoreAdapter;
        this.position = position;
        this.book = bookSummary;
        this.viewType = viewType;
    }
}
