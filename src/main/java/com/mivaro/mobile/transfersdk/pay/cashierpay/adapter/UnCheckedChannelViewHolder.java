/*
 * Holds the views of one unavailable-channel row, filled once at inflation, so a recycled row is
 * refilled without searching its views again.
 */
package com.mivaro.mobile.transfersdk.pay.cashierpay.adapter;

import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 不可用支付渠道持有者
 *
 */
final class UnCheckedChannelViewHolder {
  final UnCheckedChannelAdapter adapter;

  UnCheckedChannelViewHolder(UnCheckedChannelAdapter adapter) {
    this.adapter = adapter;
  }

  TextView nameText;

  TextView amountText;
  TextView limitText;
  LinearLayout extraLayout;
  TextView bankNameText;
  TextView bankTailText;
}
