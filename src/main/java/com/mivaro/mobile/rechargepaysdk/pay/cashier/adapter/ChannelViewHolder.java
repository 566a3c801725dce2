/*
 * Caches the child views of one payment-channel row, so PayChannelAdapter looks them up once at
 * inflation and reuses them whenever the row view is recycled.
 */
package com.mivaro.mobile.rechargepaysdk.pay.cashier.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

final class ChannelViewHolder {
    TextView amountView;
    ImageView addCardIcon;
    TextView bankView;
    LinearLayout bankInfoLayout;
    TextView cardTailView;
    ImageView checkView;
    TextView limitView;
    TextView nameView;
    final PayChannelAdapter adapter;

    ChannelViewHolder(PayChannelAdapter adapter) {
        this.adapter = adapter;
    }
}
