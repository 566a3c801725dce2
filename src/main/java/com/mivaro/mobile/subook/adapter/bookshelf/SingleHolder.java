/*
 * Caches a grid single-book cell's widgets behind its tag. GridBookAdapter.getView sizes bookView
 * and fills the texts, while both getView and onItemAction switch the download container, its icon
 * and the progress ring through it.
 */
package com.mivaro.mobile.subook.adapter.bookshelf;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivaro.mobile.subook.utils.view.NumberCircleProgressBar;

final class SingleHolder {
    
    final GridBookAdapter adapter;
    
    SingleHolder(GridBookAdapter adapter) {
        this.adapter = adapter;
    }
    
    View coverContainer;
    ImageView coverImage;
    TextView cnameText;
    TextView nameText;
    TextView percentText;
    View progressContainer;
    NumberCircleProgressBar downloadProgress;
    ImageView serialIcon;
    ImageView downloadIcon;
    View bookView;
    View downloadContainer;
}
