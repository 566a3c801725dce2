package com.mivaro.mobile.subook.activity.bookshelf;

import android.view.View;

/**
 * Opens search from the shelf.
 */
final class BookShelfSearchClickListener implements View.OnClickListener {
    final BookShelfFragment fragment;

    /**
     * Constructs a new BookShelfSearchClickListener wrapper.
     * Initializes the target fragment for search button click handling.
     *
     * @param fragment The target fragment for search operations
     */
    BookShelfSearchClickListener(final BookShelfFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(final View item) {
        BookShelfFragment.showPptvActivity(this.fragment);
    }
}
