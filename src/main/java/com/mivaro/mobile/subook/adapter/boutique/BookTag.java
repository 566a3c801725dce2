/*
 * Carries a tapped book's section type, summary and index within its section, set as a view tag by
 * BoutiqueAdapter and read in its onClick.
 */
package com.mivaro.mobile.subook.adapter.boutique;

import com.mivaro.mobile.subook.book.BookSummary;

final class BookTag {
    int type;

    BookSummary book;

    int position;

    final BoutiqueAdapter owner;

    public BookTag(BoutiqueAdapter owner, int type, BookSummary book, int position) {
        super();
        this.owner = owner;
        this.type = type;
        this.book = book;
        this.position = position;
    }

}
