package com.mivaro.mobile.subook.activity.readpage;

import android.widget.AbsListView;

final class CommentScrollListener implements AbsListView.OnScrollListener {
    CommentScrollListener(BookCommentActivity activity) {
        this.activity = activity;
    }

    final BookCommentActivity activity;

    @Override
    public final void onScroll(AbsListView paramAbsListView, int paramInt1, int paramInt2, int paramInt3) {
        // Loads the next page only when the last item is visible, the list is not empty, the page
        // counter is below the page count and no load is running.
        if (((paramInt1 + paramInt2 != paramInt3) || (paramInt3 <= 0) || (this.activity.minScore >= this.activity.currentPage) || (this.activity.isSubmitting))) {
            return;
        }
        else {
            // isLoading set first makes the next load append and advance the page instead of
            // restarting.
            this.activity.isLoading = true;
            this.activity.loadComments();
        }
    }

    @Override
    public final void onScrollStateChanged(AbsListView paramAbsListView,
                                           int paramInt) {
    }
}
