package com.mivaro.mobile.subook.adapter.bookstore;

import android.widget.TextView;

/**
 * Cached child views of one category grid cell.
 */
final class SortGridHolder {

    TextView title;
    TextView description;

    final SortGridAdapter adapter;

    private SortGridHolder(SortGridAdapter adapter) {
        this.adapter = adapter;
    }

    // Package-visible entry point for the adapter; the extra argument is ignored.
    SortGridHolder(SortGridAdapter adapter, byte unused) {
        // The byte argument is never read; it only exposes the private constructor to the adapter.
        this(adapter);
    }
}
