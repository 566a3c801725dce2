/*
 * Records a click statistic, then opens the detail page of the tapped favourite book, passing its
 * book id as a string.
 */
package com.mivaro.mobile.subook.activity.usercenter;

import android.view.View;
import android.widget.AdapterView;

import com.mivaro.mobile.subook.model2.CollectBook;
import com.mivaro.mobile.subook.utils.BookDetailNavigator;
import com.mivaro.mobile.subook.utils.LayoutStatsUtils;

final class CollectItemClickListener implements AdapterView.OnItemClickListener {
    final CollectActivity activity;

    CollectItemClickListener(CollectActivity activity_) {
        this.activity = activity_;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        LayoutStatsUtils.reportClickNumber("", "182002", "");
        // The book is taken from activity.adapter by position, not from parent, so the adapter's
        // positions must line up with the list's rows.
        CollectBook dBook = (CollectBook) this.activity.adapter.getItem(position);
        BookDetailNavigator.openBookDetail(this.activity, String.valueOf(dBook.getBookId()));
    }
}
