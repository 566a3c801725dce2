/*
 * Loads the next excerpt page automatically when the list is scrolled to its end, or shows the
 * no-more footer once every page is in.
 */
package com.mivaro.mobile.subook.activity.usercenter;

import android.view.View;
import android.widget.AbsListView;

final class ExcerptScrollListener implements AbsListView.OnScrollListener {
    final BookExcerptActivity activity;

    ExcerptScrollListener(BookExcerptActivity activity_) {
        this.activity = activity_;
    }

    /**
     * Same as the one-argument constructor; the byte value is not read.
     */
    ExcerptScrollListener(BookExcerptActivity activity_, byte dummy) {
        this(activity_);
    }
    @Override
    public final void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // The end is reached when the first visible index plus the visible count equals the total,
        // for example 5 + 6 = 11 rows. An empty list never triggers this.
        if (firstVisibleItem + visibleItemCount == totalItemCount && totalItemCount > 0) {
            if (activity.page < activity.pageCount && !activity.isLoading) {
                new ExcerptBookLoadTask(activity, (byte) 0).execute();
            } else if (activity.page == activity.pageCount) {
                activity.footerLoadLayout.setVisibility(View.GONE);
                activity.loadingMoreText.setVisibility(View.GONE);
                activity.noMoreText.setVisibility(View.VISIBLE);
            }
        }
    }
}
