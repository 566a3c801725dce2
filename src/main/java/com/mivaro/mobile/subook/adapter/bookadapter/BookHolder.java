package com.mivaro.mobile.subook.adapter.bookadapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivaro.mobile.subook.utils.view.NumberCircleProgressBar;

/**
 * ViewHolder to bookItem
 *
 */
final class BookHolder {

    /**
     * item layout
     */
    View itemLayout;

    /**
     * coverview
     */
    ImageView coverView;

    /**
     * name view
     */
    TextView nameView;

    /**
     * cname view
     */
    TextView cnameView;

    /**
     * progress percent view
     */
    TextView percentView;

    /**
     * progress layout
     */
    View progressLayout;

    /**
     * download progress bar
     */
    NumberCircleProgressBar progressBar;

    /**
     * download layout
     */
    View downloadLayout;

    /**
     * selectView
     */
    ImageView selectView;

    /**
     * The holder keeps its owning adapter but never reads it.
     */
    final BookshelfGridAdapter adapter;

    /**
     * Creates a BookHolder object.
     */
    private BookHolder(final BookshelfGridAdapter adapter) {
        this.adapter = adapter;
    }

    /**
     * The byte argument is ignored; it only gives this package-visible constructor a signature
     * apart from the private one.
     */
    BookHolder(final BookshelfGridAdapter adapter, byte unused) {
        this(adapter);
    }
}
