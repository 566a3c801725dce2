/*
 * Holds the title, divider and category grid of one sort section row, plus the adapter that
 * created it.
 */
package com.mivaro.mobile.subook.adapter.bookstore;

import android.view.View;
import android.widget.TextView;

import com.mivaro.mobile.subook.utils.view.MyGridView;

final class SortListHolder {

    TextView title;
    View divider;
    MyGridView grid;

    final SortListAdapter adapter;

    SortListHolder(SortListAdapter adapter) {
        this.adapter = adapter;
    }
}
