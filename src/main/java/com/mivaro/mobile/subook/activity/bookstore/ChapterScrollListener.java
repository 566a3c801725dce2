/*
 * Pages in more chapters for BookChapterActivity when a scroll ends with the list footer as the
 * last visible row. Only onScrollStateChanged does any work. It raises the activity's pageNumber
 * and starts a BookChapterLoadTask.
 */
package com.mivaro.mobile.subook.activity.bookstore;

import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;

import com.mivaro.mobile.subook.activity.dynamic.LoadState;

final class ChapterScrollListener implements OnScrollListener {
    final BookChapterActivity activity;

    ChapterScrollListener(BookChapterActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    @Override
    public final void onScrollStateChanged(AbsListView view, int scrollState) {
        boolean loadMore = false;
        try {
            // If getPositionForView throws, loadMore stays false and no load starts.
            loadMore = view.getPositionForView(this.activity.footerView) == view.getLastVisiblePosition();
        } catch (Exception e) {

        }
        // A load starts only while pageNumber is below startPage. With pageNumber 4 and startPage
        // 5, one more load runs, pageNumber becomes 5, and later scrolls load nothing.
        if (loadMore && this.activity.loadState == LoadState.READY && this.activity.pageNumber < this.activity.startPage) {
            // The footer is set to LOADING before pageNumber is raised and the task starts.
            this.activity.setFooterState(this.activity.footerView, LoadState.LOADING);
            this.activity.pageNumber++;
            new BookChapterLoadTask(this.activity).execute(new Void[0]);
        }
    }
}
