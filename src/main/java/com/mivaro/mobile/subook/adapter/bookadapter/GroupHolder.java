package com.mivaro.mobile.subook.adapter.bookadapter;

import android.widget.TextView;

import com.mivaro.mobile.subook.utils.view.ItemGroupView;

/**
 * class GroupHolder
 *
 */
final class GroupHolder {

    /**
     * group view
     */
    ItemGroupView groupView;

    /**
     * name view
     */
    TextView nameView;

    /**
     * book count view
     */
    TextView countView;

    /**
     * select view
     */
    TextView selectView;

    /**
     * The holder keeps its owning adapter but never reads it.
     */
    final BookshelfGridAdapter adapter;

    /**
     * Creates a GroupHolder object.
     */
    private GroupHolder(final BookshelfGridAdapter adapter) {
        this.adapter = adapter;
    }

    /**
     * The byte argument is ignored; it only gives this package-visible constructor a signature
     * apart from the private one.
     */
    GroupHolder(final BookshelfGridAdapter adapter, byte unused) {
        this(adapter);
    }
}
