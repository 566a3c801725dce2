/*
 * Holds the add-more label of a list row so BookListAdapter can set it through the row's tag.
 */
package com.mivaro.mobile.subook.adapter.bookshelf;

import android.widget.TextView;

final class ListLastHolder {
    
    final BookListAdapter adapter;
    
    ListLastHolder(BookListAdapter adapter) {
        this.adapter = adapter;
    }
    
    TextView addText;
}
