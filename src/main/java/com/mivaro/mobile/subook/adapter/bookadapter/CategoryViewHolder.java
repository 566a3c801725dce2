/*
 * Caches the group preview, name and count views of one category cell; it is stored as the cell's
 * tag by CategoryAdapter.
 */
package com.mivaro.mobile.subook.adapter.bookadapter;

import android.widget.TextView;

import com.mivaro.mobile.subook.utils.view.ItemGroupView;

final class CategoryViewHolder {
    final CategoryAdapter adapter;
    ItemGroupView groupView;
    TextView nameView;

    TextView percentView;

    private CategoryViewHolder(CategoryAdapter adapter) {
        this.adapter = adapter;
    }

    CategoryViewHolder(CategoryAdapter adapter, byte flag) {
        this(adapter);
    }
}
