/*
 * Handles taps on the cover flow. Every tap is logged as a statistics event. A tap on a cover
 * other than the selected one only marks the flow selected, and a tap on the selected cover opens
 * BookDetailWebActivity with that book's detail URL. Positions are reduced modulo the book list,
 * in step with the adapter's endless positions.
 */
package com.mivaro.mobile.subook.utils.view.FancyCoverFlow;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.mivaro.mobile.subook.activity.bookstore.BookDetailWebActivity;
import com.mivaro.mobile.subook.api.EnvConfig;
import com.mivaro.mobile.subook.model.ShelfBook;
import com.mivaro.statistics.StatisticsProcessor;

import java.util.ArrayList;

final class FlowItemClickListener implements AdapterView.OnItemClickListener {
    final FancyCoverFlow coverFlow;
    final ArrayList books;

    FlowItemClickListener(FancyCoverFlow fancyCoverFlow, ArrayList books) {
        this.coverFlow = fancyCoverFlow;
        this.books = books;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The event value is 11040 followed by the 1-based book index, e.g. position 7 with 3
        // books gives 7 % 3 + 1 = 2 and the value 110402.
        StatisticsProcessor.setCustomEvent("click", "clickno", new StringBuffer("11040").append((position % this.books.size()) + 1).toString());
        if (position != this.coverFlow.getSelectedItemPosition()) {
            this.coverFlow.setSelected(true);
            return;
        }
        ShelfBook shelfBook = (ShelfBook) this.books.get(position % this.books.size());
        Intent intent = new Intent(this.coverFlow.context, BookDetailWebActivity.class);
        intent.putExtra("url", EnvConfig.bookDetailUrl(String.valueOf(shelfBook.getBookId())));
        this.coverFlow.context.startActivity(intent);
    }
}
