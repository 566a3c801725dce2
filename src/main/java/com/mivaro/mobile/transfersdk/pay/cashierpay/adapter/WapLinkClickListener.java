/*
 * Opens TransferWapViewActivity from the owning adapter's context, passing the configured category
 * URL and a shift flag of true. PayChannelAdapter attaches it to the balance text of EPP_BALANCE
 * rows.
 */
package com.mivaro.mobile.transfersdk.pay.cashierpay.adapter;

import android.content.Intent;
import android.view.View;

import com.mivaro.mobile.transfersdk.pay.config.PayConfig;
import com.mivaro.mobile.transfersdk.pay.wap.TransferWapViewActivity;

final class WapLinkClickListener implements View.OnClickListener {
  
  final PayChannelAdapter adapter;
  
  WapLinkClickListener(PayChannelAdapter adapter) {
    this.adapter = adapter;
  }

  @Override
  public final void onClick(View v) {
    Intent intent = new Intent(adapter.context, TransferWapViewActivity.class);
    intent.putExtra("url", PayConfig.getInstance().categoryUrl);
    intent.putExtra("shift", true);
    adapter.context.startActivity(intent);
  }
    
}
