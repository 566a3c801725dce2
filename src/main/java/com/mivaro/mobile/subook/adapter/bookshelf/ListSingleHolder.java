/*
 * Caches a list single-book row's widgets and is stored as the row's tag. BookListAdapter.getView
 * fills them, and onItemAction uses the same holder to toggle the download icon, pause icon and
 * progress ring.
 */
package com.mivaro.mobile.subook.adapter.bookshelf;

import android.widget.ImageView;
import android.widget.TextView;

import com.mivaro.mobile.subook.utils.view.NumberCircleProgressBar;

final class ListSingleHolder {
    
    final BookListAdapter adapter;
    
    ListSingleHolder(BookListAdapter adapter) {
        this.adapter = adapter;
    }
    
    ImageView coverImage;
    TextView nameText;
    TextView cnameText;
    TextView authorText;
    TextView readStatusText;
    ImageView downloadIcon;
    ImageView pauseIcon;
    ImageView serialIcon;
    NumberCircleProgressBar progressBar;
}
