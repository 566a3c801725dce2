package com.mivaro.mobile.subook.activity.bookshelf;

import android.view.View;

/**
 * Clears the search box and resets the result list.
 */
final class BookSearchClearListener implements View.OnClickListener {
    final BookSearchActivity activity;

    /**
     * Constructs a new BookSearchClearListener wrapper.
     * Initializes the target activity for clear button event handling.
     *
     * @param activity The target activity for search clear operations
     */
    BookSearchClearListener(final BookSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(final View view) {
        this.activity.setTitleText("");
        // An empty keyword passed to the adapter filter, followed by a refresh.
        this.activity.searchAdapter.reloadByKeyword("");
        this.activity.scheduleRefresh();
    }
}
