/*
 * Callbacks a pager uses to reach its screen: marker and highlight taps, redraw requests, bookmark
 * and page changes, and loading state.
 */
package com.mivaro.mobile.subook.core.loader;

import com.mivaro.mobile.subook.core.CommentMarker;
import com.mivaro.mobile.subook.core.Highlight;

public interface ReaderListener {
    void onMarkerClick(CommentMarker marker);

    void onHighlightClick(Highlight highlight);

    void onBookmarkChanged(boolean hasBookmark);

    void onPageChanged(int page);

    void onContentUpdated();

    void onRefresh();

    void onLoadStart();

    boolean isLoading();

    void onLoadEnd();

    void onRestore();

    void onStateChanged();
}
