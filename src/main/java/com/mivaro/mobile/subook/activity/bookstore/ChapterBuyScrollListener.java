package com.mivaro.mobile.subook.activity.bookstore;

import android.widget.AbsListView;

/**
 * Loads the page above when the list reaches its top and the page below when the footer shows;
 * the page seek bar appears while scrolling and hides two seconds after.
 */
final class ChapterBuyScrollListener implements AbsListView.OnScrollListener {
    final ChapterBuyActivity activity;

    ChapterBuyScrollListener(ChapterBuyActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    @Override
    public final void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState == SCROLL_STATE_TOUCH_SCROLL) {
            view.removeCallbacks(activity.hideSeekTask);
            activity.showChapterSeekLayout();
        } else if (scrollState == SCROLL_STATE_IDLE) {
            view.postDelayed(activity.hideSeekTask, 2000);
            if (view.getFirstVisiblePosition() == 0 && activity.prePage > 1) {
                activity.startPrePageTask();
            } else if (view.getLastVisiblePosition() >= view.getCount() - 1) {
                activity.startGetNextPageTask();
            }
        }
    }
}
