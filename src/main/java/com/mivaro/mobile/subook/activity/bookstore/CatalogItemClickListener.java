/*
 * Switches the page to a clicked similar book. It clears the critic list and adapter, replaces
 * bookId with the clicked book's id, marks the view for reporting, resets chapter state and
 * reloads the detail.
 */
package com.mivaro.mobile.subook.activity.bookstore;

import android.view.View;
import android.widget.AdapterView;

import com.mivaro.mobile.subook.model.Book;
import com.mivaro.mobile.subook.utils.LayoutStatsUtils;

/**
 * Switches the detail page to the clicked similar book.
 */
final class CatalogItemClickListener implements AdapterView.OnItemClickListener {

    final BookDetailActivity activity;

    CatalogItemClickListener(BookDetailActivity bookDetailActivity) {
        this.activity = bookDetailActivity;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The click id is "17090" followed by the 1-based position, e.g. position 2 gives
        // "170903".
        LayoutStatsUtils.reportClickNumber("", "17090" + (position + 1), "");
        this.activity.criticList = null;
        this.activity.resetCriticList();
        this.activity.criticsAdapter.clear();
        this.activity.criticsAdapter.notifyDataSetChanged();
        // position indexes currentDetail's similar books, so the list must have been built from
        // that same detail.
        this.activity.bookId = String.valueOf(((Book) this.activity.currentDetail.getSimilarBooks().get(position)).getBookId());
        // This lets BookDetailHandler push the previous detail onto detailStack if the new book is
        // off shelf.
        this.activity.shouldReportView = true;
        this.activity.resetChapterState();
        this.activity.loadBookDetail();
    }

}
