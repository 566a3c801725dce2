/*
 * Base class for list adapters backed by a List field that subclasses assign. It provides
 * clearing, bulk adding, and the count and item lookups BaseAdapter needs, and it uses the row
 * position as the item id.
 */
package com.mivaro.mobile.paysdk.pay.cashierpay.adapter;

import android.widget.BaseAdapter;

import java.util.List;

public abstract class BaseListAdapter<T> extends BaseAdapter {
    protected List<T> list;

    public final void clear() {
        // Clearing is skipped when the list is null or already empty.
        if (list != null && list.size() > 0) {
            list.clear();
        }
    }

    public final void addAll(List<T> items) {
        list.addAll(items);
    }

    @Override
    public int getCount() {
        if (list.size() > 0) {
            return list.size();
        }
        return 0;
    }

    @Override
    public T getItem(int position) {
        // When the list is null or empty, this returns null instead of indexing into the list.
        if (list != null && list.size() > 0) {
            return list.get(position);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
