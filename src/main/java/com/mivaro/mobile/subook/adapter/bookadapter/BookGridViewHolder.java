/*
 * Caches the child views of one book grid cell; it is stored as the cell's tag so BookGridAdapter2
 * looks each view up only once per inflated cell.
 */
package com.mivaro.mobile.subook.adapter.bookadapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivaro.mobile.subook.utils.view.NumberCircleProgressBar;

final class BookGridViewHolder {
    final BookGridAdapter2 adapter;
    View itemView;
    ImageView coverView;
    TextView cnameView;
    TextView nameView;
    TextView percentView;
    View progressLayout;
    NumberCircleProgressBar progressBar;
    View downloadLayout;
    ImageView selectView;

    private BookGridViewHolder(BookGridAdapter2 adapter) {
        this.adapter = adapter;
    }

    /**
     * The byte argument is not read; it only leads to the private constructor.
     */
    BookGridViewHolder(BookGridAdapter2 adapter, byte flag) {
        this(adapter);
    }
}
