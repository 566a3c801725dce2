package com.mivaro.mobile.subook.adapter.usercenter;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Book view holder.
 */
final class BookViewHolder {
    /**
     * Cover view.
     */
    ImageView cover;

    /**
     * Name view.
     */
    TextView name;

    /**
     * Author view.
     */
    TextView author;

    /**
     * Time view.
     */
    TextView time;

    /**
     * Extra info view.
     */
    TextView extra;
}
