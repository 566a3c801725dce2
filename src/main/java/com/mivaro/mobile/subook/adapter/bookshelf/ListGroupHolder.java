/*
 * Caches a list group row's views; BookListAdapter.getView creates it once per inflated row and
 * reads it back from the row's tag on reuse.
 */
package com.mivaro.mobile.subook.adapter.bookshelf;

import android.widget.TextView;

import com.mivaro.mobile.subook.utils.view.ItemGroupView;

final class ListGroupHolder {
    
    final BookListAdapter adapter;
    
    ListGroupHolder(BookListAdapter adapter) {
        this.adapter = adapter;
    }
    
    TextView nameText;
    TextView authorText;
    TextView readStatusText;
    ItemGroupView groupView;
}
