/*
 * Base for list adapters over the items list, which subclasses must create. getItem gives null for
 * a null or empty list, and item ids are just positions.
 */
package com.mivaro.mobile.rechargepaysdk.pay.cashier.adapter;

import android.widget.BaseAdapter;

import java.util.List;

public abstract class ListAdapterBase<T> extends BaseAdapter {
    protected List<T> items;

    @Override
    public T getItem(int i) {
        if (this.items == null || this.items.size() <= 0) {
            return null;
        }
        return this.items.get(i);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getCount() {
        return this.items.size() > 0 ? this.items.size() : 0;
    }

    /**
     * Adds to the end without refreshing the list, so callers call notifyDataSetChanged
     * afterwards.
     */
    public final void appendItems(List<T> items) {
        this.items.addAll(items);
    }
}
