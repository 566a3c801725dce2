/*
 * Loads the next page of comments when the list is scrolled to its last item, as long as more
 * pages remain and no load is running.
 */
package com.mivaro.mobile.subook.activity.readpage;

import android.widget.AbsListView;

final class CommentScrollListener implements AbsListView.OnScrollListener {
    CommentScrollListener(BookCommentActivity activity) {
        this.activity = activity;
    }

    final BookCommentActivity activity;

    @Override
    public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // For example, first 10 plus 10 visible equals a total of 20, which triggers a load. An
        // empty list, the last page or a running load stops it.
        if (((firstVisibleItem + visibleItemCount != totalItemCount) || (totalItemCount <= 0) || (this.activity.pageNo >= this.activity.pageCount) || (this.activity.isLoadRunning))) {
            return;
        }
        else {
            // isLoadingMore set first makes the next load append and advance the page instead of
            // restarting.
            this.activity.isLoadingMore = true;
            this.activity.loadComments();
        }
    }

    @Override
    public final void onScrollStateChanged(AbsListView view,
                                           int scrollState) {
    }
}
