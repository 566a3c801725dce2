package com.mivaro.mobile.subook.adapter.usercenter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Cached views of one "call me" row of ContactMeAdapter: the sender, the quoted dynamic, a shared
 * image, a book and a subscription block.
 */
final class ItemViewHolder {
    ImageView avatar;
    TextView titleText;
    TextView authorText;
    TextView subtitleText;
    LinearLayout tagLayout;
    TextView tagText;
    ImageView icon;
    TextView countText;
    LinearLayout bottomLayout;
    ImageView badgeImage;
    TextView badgeText;
    RelativeLayout actionLayout;
    ImageView actionImage;
    TextView actionText;
    TextView extraText;
    RelativeLayout footerLayout;
    TextView footerText;
    TextView footerSubText;
}
