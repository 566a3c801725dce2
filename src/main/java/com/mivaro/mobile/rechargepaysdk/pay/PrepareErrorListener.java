/*
 * Handles a failed cashier request from PrepareActiviy: it reports the error, retries once on
 * server, auth-failure or timeout errors, and otherwise ends the payment with a status chosen by
 * the error type.
 */
package com.mivaro.mobile.rechargepaysdk.pay;

import com.android.volley.AuthFailureError;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.Response;
import com.mivaro.mobile.paysdk.kernel.util.StatisticsReporter;
import com.mivaro.mobile.rechargepaysdk.pay.common.net.NeedLogonError;
import com.mivaro.mobile.rechargepaysdk.pay.common.net.model.CashierResponseInfoBean;
import com.mivaro.mobile.rechargepaysdk.pay.common.util.PayNavigator;
import com.mivaro.mobile.rechargepaysdk.pay.common.util.stats.Logger;

final class PrepareErrorListener implements Response.ErrorListener {
    final PrepareActiviy activity;

    PrepareErrorListener(PrepareActiviy activity) {
        this.activity = activity;
    }

    @Override
    public final void onErrorResponse(VolleyError error) {
        // The report uses the current page title and tag, so errors of the retry are filed under
        // the retry title.
        StatisticsReporter.reportError(activity.pageTitle, activity.requestTag, error.getClass().getSimpleName(), " $ " + error.getMessage());
        // A first TimeoutError resends the request; a second one, with repeatRequested already
        // set, ends as FAILURE.
        if (error instanceof ServerError || error instanceof AuthFailureError || error instanceof TimeoutError) {
            Logger.infoWithTag("jone", "isRepeatRequest>>> " + activity.repeatRequested);
            // 自动再尝试一次
            if (!activity.repeatRequested) {
                // Set before resending, so an error from the retry cannot start another one; the
                // resend reuses this listener and the same extras and callback.
                activity.repeatRequested = true;
                activity.pageTitle = "渲染收银台重试";
                StatisticsReporter.reportEvent(activity.pageTitle);
                activity.startTime = System.currentTimeMillis();
                activity.requestTag = activity.requestSender.sendCashierRequest(activity.extras, activity.responseCallback, activity.errorListener,
                        CashierResponseInfoBean.class);
            } else {
                PayNavigator.finishPayment(PayStatus.FAILURE);
            }
        } else if (error instanceof NeedLogonError) {
            PayNavigator.finishPayment(PayStatus.NEEDLOGON);
        } else {
            PayNavigator.finishPayment(PayStatus.FAILURE);
        }
    }

}
