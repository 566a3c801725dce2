/*
 * Holds the title, count and status text views of one subscription row, together with the
 * SubscriptionListAdapter it was built with.
 */
package com.mivaro.mobile.subook.activity.usercenter;

import android.widget.TextView;

final class SubscriptionItemHolder {
    TextView titleView;
    TextView countView;
    TextView statusView;
    final SubscriptionListAdapter adapter;

    SubscriptionItemHolder(SubscriptionListAdapter adapter_) {
        this.adapter = adapter_;
    }

    /**
     * Same as the one-argument constructor; the byte value is not read.
     */
    SubscriptionItemHolder(SubscriptionListAdapter adapter_, byte dummy) {
        this(adapter_);
    }
}
