/*
 * Caches the add-more grid cell's views; GridBookAdapter.getView sizes the container and clears
 * both texts on each bind.
 */
package com.mivaro.mobile.subook.adapter.bookshelf;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

final class LastHolder {
    
    final GridBookAdapter adapter;
    
    LastHolder(GridBookAdapter adapter) {
        this.adapter = adapter;
    }
    
    View container;
    ImageView addImage;
    TextView nameText;
    TextView percentText;
}
