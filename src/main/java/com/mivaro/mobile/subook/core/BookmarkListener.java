/*
 * Callback fired when a touch lands in the bookmark's corner area.
 */
package com.mivaro.mobile.subook.core;

public interface BookmarkListener {
	void onBookmarkClick();
}
