/*
 * Handles a failed cashier-display request for CashierPrepareActivity: it reports and logs the
 * error, then either resends the request once or ends the pay flow with a result. Server,
 * auth-failure and timeout errors get one retry, tracked by the activity's isRepeatRequest flag,
 * and a second such error ends with FAILURE. A NeedLogonError ends with NEEDLOGON and any other
 * error ends with FAILURE. The retry writes title, startTime and requestId back onto the activity,
 * so later reports carry the new values.
 */
package com.mivaro.mobile.transfersdk.pay.cashierpay;

import com.android.volley.AuthFailureError;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.mivaro.mobile.paysdk.kernel.util.StatisticsReporter;
import com.mivaro.mobile.transfersdk.pay.PayResult;
import com.mivaro.mobile.transfersdk.pay.cashierpay.model.CashierResponseInfoBean;
import com.mivaro.mobile.transfersdk.pay.common.net.NeedLogonError;
import com.mivaro.mobile.transfersdk.pay.common.utils.ResultNavigator;
import com.mivaro.mobile.transfersdk.pay.common.utils.log.AppLog;

final class PrepareErrorListener implements Response.ErrorListener {

    final CashierPrepareActivity activity;
    
      PrepareErrorListener(CashierPrepareActivity cashierprepareactivity) {
          super();
          this.activity = cashierprepareactivity;
      }

      
      @Override
      public final void onErrorResponse(VolleyError volleyerror) {
          // The report uses the current title and requestId, so the first failure is filed against
          // the original request and a retry failure against the retry.
          StatisticsReporter.reportError(this.activity.title, this.activity.requestId, volleyerror.getClass().getSimpleName(), " $ " + volleyerror.getMessage());
          AppLog.logErrorWithTag("errorListener", volleyerror.getClass().getSimpleName() + ">>> " + volleyerror.getMessage());
          if ((volleyerror instanceof ServerError)||(volleyerror instanceof AuthFailureError)||(volleyerror instanceof TimeoutError)) {
              AppLog.logInfoWithTag("dev", "isRepeatRequest>>> " + this.activity.isRepeatRequest);
              // The flag is set before resending, so if the retry fails too, control reaches the
              // else branch instead of looping.
              if (!this.activity.isRepeatRequest) {
                  this.activity.isRepeatRequest = true;
                  this.activity.title = "渲染收银台重试";
                  StatisticsReporter.reportEvent(this.activity.title);
                  this.activity.startTime = System.currentTimeMillis();
                  // The request is resent with the activity's own extras, callback and
                  // volleyListener, and its requestId replaces the old one.
                  this.activity.requestId = this.activity.cashierRequest.requestShowCashier(this.activity.extras, this.activity.callback, this.activity.volleyListener, CashierResponseInfoBean.class);
              } else {
                  ResultNavigator.finishWithResult(PayResult.FAILURE);
              }
          } else if (volleyerror instanceof NeedLogonError) {
              ResultNavigator.finishWithResult(PayResult.NEEDLOGON);
          } else {
              ResultNavigator.finishWithResult(PayResult.FAILURE);
          }
      }
}
