/*
 * Passes a cashier response, cast to CashierBean, to CashierPrepareActivity.onCashierResponse, but
 * only while ActivityChecker does not report the activity as unavailable; otherwise the response
 * is dropped.
 */
package com.mivaro.mobile.transfersdk.pay.cashierpay;

import com.mivaro.mobile.transfersdk.pay.common.net.ResponseCallback;
import com.mivaro.mobile.transfersdk.pay.common.net.bean.CashierBean;
import com.mivaro.mobile.transfersdk.pay.common.utils.ActivityChecker;

final class PrepareResponseCallback implements ResponseCallback {

    final CashierPrepareActivity activity;
    
  PrepareResponseCallback(CashierPrepareActivity cashierprepareactivity) {
      super();
      activity = cashierprepareactivity;
  }


  @Override
  public final void onResponse(Object result) {
      CashierBean cashierbean = (CashierBean) result;
      if (!ActivityChecker.isUnavailable(activity)) {
          activity.onCashierResponse(cashierbean);
      }
  }
}
