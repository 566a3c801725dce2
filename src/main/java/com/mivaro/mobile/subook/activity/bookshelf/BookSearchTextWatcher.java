package com.mivaro.mobile.subook.activity.bookshelf;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Re-filters search results on every edit of the search field.
 */
final class BookSearchTextWatcher implements TextWatcher {
    final BookSearchActivity activity;

    /**
     * Constructs a new BookSearchTextWatcher wrapper.
     * Initializes the target activity for search text change tracking.
     *
     * @param activity The target activity for search filtering
     */
    BookSearchTextWatcher(final BookSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {
    }

    @Override
    public final void onTextChanged(final CharSequence s, final int start, final int before, final int count) {
    }

    @Override
    public final void afterTextChanged(final Editable editable) {
        // The full current text is used as the keyword, not just the changed range.
        CharSequence keyword = editable;
        this.activity.searchAdapter.reloadByKeyword(keyword.toString());
        // Filtering alone does not redraw; the refresh must follow.
        this.activity.scheduleRefresh();
    }
}
