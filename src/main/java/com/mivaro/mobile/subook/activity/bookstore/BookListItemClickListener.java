/*
 * Opens the tapped banner item through BookStoreCreatorByListViewFragment and reports a click code
 * chosen by the view's id. Only ids 1 to 5 are reported.
 */
package com.mivaro.mobile.subook.activity.bookstore;

import android.view.View;

import com.mivaro.mobile.subook.book.HomeItem;
import com.mivaro.mobile.subook.utils.LayoutStatsUtils;
import com.mivaro.mobile.subook.utils.view.viewpager.OnPageClickListener;

final class BookListItemClickListener implements OnPageClickListener {
    final BookStoreCreatorByListViewFragment fragment;

    BookListItemClickListener(BookStoreCreatorByListViewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onPageClick(HomeItem item, View view) {
        // The item opens before the report, so every click opens it whatever the view id.
        BookStoreCreatorByListViewFragment.openBannerItem(this.fragment, item);
        switch (view.getId()) {
            default:
                return;
            case 1:
                LayoutStatsUtils.reportClickNumber("", "130101", "");
                return;
            case 2:
                LayoutStatsUtils.reportClickNumber("", "130102", "");
                return;
            case 3:
                LayoutStatsUtils.reportClickNumber("", "130103", "");
                return;
            case 4:
                LayoutStatsUtils.reportClickNumber("", "130104", "");
                return;
            // Case 5 has no statement, so it leaves the switch and reaches the report below; every
            // other case returns first.
            case 5:
        }
        LayoutStatsUtils.reportClickNumber("", "130105", "");
    }
}
