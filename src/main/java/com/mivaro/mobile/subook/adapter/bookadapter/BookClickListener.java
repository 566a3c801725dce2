/*
 * Handles a tap on one book cell of BookGridAdapter: it reads the item index stored as the view's
 * tag, reports a click statistic with a different code for each of the first three indexes, then
 * opens the detail screen for that book with the adapter's context.
 */
package com.mivaro.mobile.subook.adapter.bookadapter;

import android.view.View;

import com.mivaro.mobile.subook.model.ShelfBook;
import com.mivaro.mobile.subook.utils.BookDetailNavigator;
import com.mivaro.mobile.subook.utils.LayoutStatsUtils;

/**
 * class BookClickListener
 *
 */
final class BookClickListener implements View.OnClickListener {

    final BookGridAdapter gridAdapter;

    /**
     * Creates a BookClickListener object.
     */
    BookClickListener(BookGridAdapter gridAdapter) {
        this.gridAdapter = gridAdapter;
    }


    /**
     * responds to BOOK-CLICKS
     *
     * @param v on-click view
     */
    @Override
    public void onClick(View v) {
        // The tag is the absolute index in gridAdapter.items set by BookGridAdapter.getView, e.g.
        // 4 for the second cell of row 1; a view without an Integer tag would fail this cast.
        final int position = (Integer) v.getTag();
        switch (position) {
            case 0:
                LayoutStatsUtils.reportClickNumber("", "202104", "");
                break;
            case 1:
                LayoutStatsUtils.reportClickNumber("", "202105", "");
                break;
            case 2:
                LayoutStatsUtils.reportClickNumber("", "202106", "");
                break;
            default:
                break;
        }

        ShelfBook book = gridAdapter.items.get((Integer) v.getTag());

        BookDetailNavigator.openBookDetail(gridAdapter.context, String.valueOf(book.getBookId()));
    }
}
