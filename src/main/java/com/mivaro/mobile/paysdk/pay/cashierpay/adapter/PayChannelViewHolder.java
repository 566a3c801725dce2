/*
 * Holds the child views of one channel row, so PayChannelAdapter.getView looks them up once per
 * inflated row and reuses them when the row is recycled. The holder is stored as the row view's
 * tag, and both getView and hideCouponIcon read it back from there.
 */
package com.mivaro.mobile.paysdk.pay.cashierpay.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivaro.mobile.paysdk.pay.common.view.SdkSalseLayout;

final class PayChannelViewHolder {
    SdkSalseLayout salesLayout;
    RelativeLayout itemLayout;
    TextView nameView;
    TextView balanceView;
    TextView tipsView;
    ImageView checkIcon;
    LinearLayout cardInfoLayout;
    TextView typeView;
    TextView cardNumView;
    ImageView couponIcon;
    ImageView installmentIcon;
    TextView highlightView;
    final PayChannelAdapter adapter;

    PayChannelViewHolder(PayChannelAdapter channelAdapter) {
        adapter = channelAdapter;
    }
}
