package com.mivaro.mobile.subook.adapter.usercenter;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Caches the views of a favourites row.
 */
final class CollectViewHolder {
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
     * Cancel button.
     */
    Button cancelButton;
}
