/*
 * Plain field bag for one grid cell's child views, filled once in ShelfGridAdapter.getView and
 * read back from the view tag on reuse and in onItemAction.
 */
package com.mivaro.mobile.subook.adapter.bookshelf;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivaro.mobile.subook.utils.view.NumberCircleProgressBar;

final class ShelfGridHolder {
    View bookView;
    TextView categoryName;
    ImageView cover;
    TextView bookName;
    TextView readPercent;
    View progressLayout;
    NumberCircleProgressBar progressBar;
    View downloadLayout;
    ImageView downloadIcon;
    ImageView serializeIcon;
}
