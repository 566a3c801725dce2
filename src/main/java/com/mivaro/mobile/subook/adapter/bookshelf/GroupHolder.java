/*
 * Caches a grid group cell's container, name, book-count text and ItemGroupView, so
 * GridBookAdapter can rebind a recycled cell from its tag without new lookups.
 */
package com.mivaro.mobile.subook.adapter.bookshelf;

import android.view.View;
import android.widget.TextView;

import com.mivaro.mobile.subook.utils.view.ItemGroupView;

final class GroupHolder {
    
    final GridBookAdapter adapter;
    
    GroupHolder(GridBookAdapter adapter) {
        this.adapter = adapter;
    }
    
    View container;
    TextView nameText;
    TextView percentText;
    ItemGroupView groupView;
}
