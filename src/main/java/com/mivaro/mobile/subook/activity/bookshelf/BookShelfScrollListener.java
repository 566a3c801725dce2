package com.mivaro.mobile.subook.activity.bookshelf;

import android.view.View;
import android.widget.AbsListView;

/**
 * Ties the shelf's edit-mode flag to scrolling and moves the cover-flow header along with the
 * list.
 */
final class BookShelfScrollListener implements AbsListView.OnScrollListener {
    final BookShelfFragment fragment;

    /**
     * Constructs a new BookShelfScrollListener wrapper.
     * Initializes the target fragment for scroll event handling.
     *
     * @param fragment The target fragment containing the scroll state
     */
    BookShelfScrollListener(final BookShelfFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onScrollStateChanged(final AbsListView view, final int scrollState) {
        // editMode is true during any non-idle scroll; the download and bookmark listeners skip
        // view updates while it is set.
        this.fragment.editMode = scrollState != AbsListView.OnScrollListener.SCROLL_STATE_IDLE;
    }

    @Override
    public final void onScroll(final AbsListView listViewV, final int first, final int count, final int total) {
        View coverFlowLayoutParent = (View) this.fragment.coverFlowLayout.getParent();
        if (coverFlowLayoutParent != null) {
            // moves the header at half the scroll distance
            coverFlowLayoutParent.setTranslationY(-(coverFlowLayoutParent.getTop() / 2));
        }
    }
}
