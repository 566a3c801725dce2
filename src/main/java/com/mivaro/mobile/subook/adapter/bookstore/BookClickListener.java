/*
 * Handles a click by passing the stored adapter, position and home item to one of two static
 * BookstoreAdapter handlers. A private toggled flag picks the handler: true selects
 * subjectBannerHandler, false selects topBannerHandler.
 */
package com.mivaro.mobile.subook.adapter.bookstore;

import android.view.View;
import com.mivaro.mobile.subook.book.HomeItem;

final class BookClickListener implements View.OnClickListener {
    final BookstoreAdapter adapter;
    private boolean toggled;
    private int position;
    private HomeItem book;

    public BookClickListener(BookstoreAdapter bookstoreAdapter, int position, HomeItem homeItem) {
        this.adapter = bookstoreAdapter;
        this.toggled = false;
        this.position = position;
        this.book = homeItem;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // The flag is read on each click, not at construction, and both branches receive the same
        // three captured values.
        if (this.toggled) {
            BookstoreAdapter.subjectBannerHandler(this.adapter, this.position, this.book);
        } else {
            BookstoreAdapter.topBannerHandler(this.adapter, this.position, this.book);
        }
    }
}
