/*
 * Holds a BookDetailWebActivity in a final field and has no behaviour of its own.
 */
package com.mivaro.mobile.subook.activity.bookstore;

final class BookDetailWebActivityRef {
    final BookDetailWebActivity webActivity;

    BookDetailWebActivityRef(BookDetailWebActivity activity) {
        this.webActivity = activity;
    }
}
