/*
 * Base list adapter whose rows live in a list that subclasses assign to items; it adds clear and
 * append helpers and position-based lookups. items must be assigned before addItems or getCount
 * run, since neither checks it for null.
 */
package com.mivaro.mobile.paysdk.kernel.adapter;

import android.widget.BaseAdapter;

import java.util.List;

public abstract class ListDataAdapter<T> extends BaseAdapter {
    protected List<T> items;

    public final void clearItems() {
        if (items != null && items.size() > 0) {
            items.clear();
        }
    }

    public final void addItems(List<T> newList) {
        items.addAll(newList);
    }

    @Override
    public int getCount() {
        return items.size() > 0 ? items.size()
                : 0;
    }

    @Override
    public T getItem(int position) {
        // Returns null for a null or empty list instead of indexing into it; a non-empty list is
        // indexed directly, so position must be in range.
        return items != null && items.size() > 0 ? items
                .get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

}
