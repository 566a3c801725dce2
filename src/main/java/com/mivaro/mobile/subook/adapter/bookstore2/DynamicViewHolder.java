package com.mivaro.mobile.subook.adapter.bookstore2;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Views of one timeline row of DynamicAdapter.
 */
final class DynamicViewHolder {
    final DynamicAdapter adapter;
    ImageView avatar;
    TextView nickname;
    TextView time;
    TextView replyCount;
    RatingBar ratingBar;
    TextView contentText;
    TextView replyText;
    ViewGroup replyContainer;
    ImageView praiseIcon;
    TextView praiseText;
    TextView praiseCount;
    Button actionButton;
    View divider;
    TextView subTitle;
    TextView subText;
    View footerDivider;
    ImageView footerIcon;
    ViewGroup footerContainer;
    TextView footerTitle;
    TextView footerText;
    TextView footerCount;
    TextView footerLabel;
    RelativeLayout bottomLayout;
    ImageView bottomIcon;
    TextView bottomText;
    ImageView replyAvatar;
    TextView replyName;

    DynamicViewHolder(DynamicAdapter adapter, byte marker) {
        this.adapter = adapter;
    }
}
