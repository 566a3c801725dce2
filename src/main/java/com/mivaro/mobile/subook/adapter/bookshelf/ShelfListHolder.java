/*
 * Field bag for one list row's child views, filled once in ShelfListAdapter.getView and read back
 * from the row tag when the row is reused.
 */
package com.mivaro.mobile.subook.adapter.bookshelf;

import android.widget.ImageView;
import android.widget.TextView;

import com.mivaro.mobile.subook.utils.view.NumberCircleProgressBar;

final class ShelfListHolder {
	TextView categoryName;
    ImageView cover;
    TextView bookName;
    TextView author;
    TextView readStatus;
    ImageView serializeIcon;
    NumberCircleProgressBar progressBar;
    ImageView downloadIcon;
    ImageView pauseIcon;
}
