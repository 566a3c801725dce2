/*
 * Holds the title, book grid and more button of one rank section row, plus the adapter that
 * created it.
 */
package com.mivaro.mobile.subook.adapter.bookstore;

import android.widget.Button;
import android.widget.TextView;

import com.mivaro.mobile.subook.utils.view.MyGridView;

final class RankListHolder {

    TextView title;
    MyGridView bookGrid;
    Button moreButton;

    final RankListAdapter adapter;

    RankListHolder(RankListAdapter adapter) {
        this.adapter = adapter;
    }

}
