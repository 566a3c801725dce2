/*
 * Holds the views of one subscription row: a title, a subscribe control, a see-more button, and
 * name, author and cover views for three books, kept with the adapter that created it.
 */
package com.mivaro.mobile.subook.activity.usercenter;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

final class SubscriptionViewHolder {
    TextView firstName;
    TextView firstAuthor;
    ImageView firstCover;
    TextView secondName;
    TextView secondAuthor;
    ImageView secondCover;
    TextView thirdName;
    TextView thirdAuthor;
    ImageView thirdCover;
    TextView titleText;
    TextView subscribeButton;
    Button seeMoreButton;
    final SubscriptionAdapter activity;

    SubscriptionViewHolder(SubscriptionAdapter adapter) {
        this.activity = adapter;
    }

    /**
     * The byte argument is ignored; this only delegates to the one-argument constructor.
     */
    SubscriptionViewHolder(SubscriptionAdapter adapter, byte unused) {
        this(adapter);
    }
}
