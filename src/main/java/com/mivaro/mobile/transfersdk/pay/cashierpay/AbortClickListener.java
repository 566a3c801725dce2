/*
 * Handles a click by closing the dialog shown through CustomDialog and then finishing the payment
 * flow with PayResult.ABORT. The SdkSMSFragment passed in is only stored.
 */
package com.mivaro.mobile.transfersdk.pay.cashierpay;

import android.view.View;

import com.mivaro.mobile.transfersdk.pay.PayResult;
import com.mivaro.mobile.transfersdk.pay.common.CustomDialog;
import com.mivaro.mobile.transfersdk.pay.common.utils.ResultNavigator;

final class AbortClickListener implements View.OnClickListener {
  final SdkSMSFragment fragment;
  
  AbortClickListener(SdkSMSFragment fragment) {
    this.fragment = fragment;
  }
  
  @Override
  public final void onClick(View v) {
    CustomDialog.dismissDialog();
    ResultNavigator.finishWithResult(PayResult.ABORT);
  }
}
