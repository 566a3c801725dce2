/*
 * Toggles the page bookmark on a tag tap: removes the page's bookmarks when the pager's flag says
 * one exists, otherwise adds one.
 */
package com.mivaro.mobile.subook.core.loader;

import com.mivaro.mobile.subook.core.BookmarkListener;

final class BookmarkToggleListener implements BookmarkListener {
    final BasePager owner;

    BookmarkToggleListener(BasePager basePager) {
        this.owner = basePager;
    }

    @Override
    public final void onBookmarkClick() {
        if(owner.hasBookmark) {
            owner.removeMark();
        } else {
            owner.addMark();
        }

    }
}
