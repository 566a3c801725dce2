package com.mivaro.mobile.subook.adapter.usercenter;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

/**
 * Caches the views of a comment row so findViewById runs only when a row is inflated.
 */
final class CommentViewHolder {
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
     * Read button.
     */
    Button readButton;

    /**
     * Comment Layout.
     */
    LinearLayout commentLayout;

    /**
     * Rating bar.
     */
    RatingBar ratingBar;

    /**
     * Content view.
     */
    TextView content;
}
