/*
 * Holds the views of one selectable channel row, filled once at inflation, so getView can refill a
 * recycled row without searching for its views again.
 */
package com.mivaro.mobile.transfersdk.pay.cashierpay.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 支付渠道视图持有者
 *
 */
final class PayChannelViewHolder {
  final PayChannelAdapter adapter;

  PayChannelViewHolder(PayChannelAdapter adapter) {
    this.adapter = adapter;
  }

  TextView nameText;
  TextView hintText;

  TextView amountText;
  ImageView checkIcon;
  LinearLayout extraLayout;
  TextView bankNameText;
  TextView bankTailText;
  ImageView arrowIcon;

  /** 余额显示字段 */
  TextView balanceText;

}
