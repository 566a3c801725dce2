package com.mivaro.mobile.subook.adapter.usercenter;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Caches the views of a search result row.
 */
final class CollectSearchViewHolder {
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
