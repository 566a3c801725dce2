/*
 * Click payload for one book cell: the book, the section type code (2 to 5) that picks the
 * statistic code, and the book's index within its section.
 */
package com.mivaro.mobile.subook.adapter.bookstore;

import com.mivaro.mobile.subook.book.BookSummary;

/**
 * 书城图书点击对象
 */
final class BookTag {
    
    final BookstoreAdapter2 adapter;
    BookSummary book;
    int type;
    int index;
    
    public BookTag(BookstoreAdapter2 adapter, int type, BookSummary book, int index) {
        this.adapter = adapter;
        this.type = type;
        this.book = book;
        this.index = index;
    }
}
