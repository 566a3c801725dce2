/*
 * Single-method callback that receives the ShelfBook whose bookmarks were synced.
 */
package com.mivaro.mobile.subook.auth.bookmark;

import com.mivaro.mobile.subook.model.ShelfBook;

public abstract interface BookmarkSyncListener {
	public abstract void onBookmarkSynced(ShelfBook shelfBook);
}
