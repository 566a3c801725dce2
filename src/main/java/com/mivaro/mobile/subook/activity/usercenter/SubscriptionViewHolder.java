package com.mivaro.mobile.subook.activity.usercenter;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Holds the views of one list row: a header with title, info and an action button, and three book
 * slots with title, info and cover.
 */
final class SubscriptionViewHolder {
    TextView book1TitleView;
    TextView book1InfoView;
    ImageView book1CoverView;
    TextView book2TitleView;
    TextView book2InfoView;
    ImageView book2CoverView;
    TextView book3TitleView;
    TextView book3InfoView;
    ImageView book3CoverView;
    TextView headerTitleView;
    TextView headerInfoView;
    Button actionButton;
    final SubscriptionAdapter activity;

    private SubscriptionViewHolder(SubscriptionAdapter adapter) {
        this.activity = adapter;
    }

    /**
     * The byte argument is ignored and only picks this overload, which reaches the private
     * constructor.
     */
    SubscriptionViewHolder(SubscriptionAdapter adapter, byte unused) {
        this(adapter);
    }
}
