/*
 * Handles a failed cashier-render request from Volley. It first reports the error to statistics,
 * then either re-sends the request once or ends the pay session. Server, auth-failure and timeout
 * errors get one retry, guarded by the activity's paymentStarted flag. A NeedLogonError ends the
 * session with NEED_LOGON. Any other error, such as a parse or connection error, stores a readable
 * message in CashierSession and ends the session with FAILURE.
 */
package com.mivaro.mobile.paysdk.pay.cashierpay;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.mivaro.mobile.paysdk.kernel.util.StatisticsReporter;
import com.mivaro.mobile.paysdk.pay.CashierSession;
import com.mivaro.mobile.paysdk.pay.CashierStep;
import com.mivaro.mobile.paysdk.pay.cashierpay.model.CashierResponseInfoBean;
import com.mivaro.mobile.paysdk.pay.common.net.ErrorMessages;
import com.mivaro.mobile.paysdk.pay.common.net.NeedLogonError;
import com.mivaro.mobile.paysdk.pay.common.utils.PayFlowHelper;
import com.mivaro.mobile.paysdk.pay.common.utils.log.EpaLog;

final class CashierPrepareErrorListener implements Response.ErrorListener {
    final CashierPrepareActivity activity;

        CashierPrepareErrorListener(CashierPrepareActivity cashierPrepareActivity) {
            super();
            this.activity = cashierPrepareActivity;
        }

        @Override
        public final void onErrorResponse(VolleyError error) {
            // networkResponse is null when no HTTP response arrived, so the status code is
            // reported only when present, giving "500 $ message" or " $ message".
            NetworkResponse response = error.networkResponse;
            if (response != null) {
                StatisticsReporter.reportError(activity.pageTitle, activity.requestTag, error.getClass().getSimpleName(), response.statusCode + " $ " + error.getMessage());
            } else {
                StatisticsReporter.reportError(activity.pageTitle, activity.requestTag, error.getClass().getSimpleName(), " $ " + error.getMessage());
            }
            EpaLog.logErrorWithTag("errorListener", error.getClass().getSimpleName()+">>> " +error.getMessage());
            if(error instanceof ServerError||error instanceof AuthFailureError||error instanceof TimeoutError){
                EpaLog.logInfoWithTag("jone","isRepeatRequest>>> "+ activity.paymentStarted);
                // paymentStarted is set before the retry and never cleared here, so only the first
                // retriable failure re-sends. For example, a TimeoutError triggers a retry, and if
                // that retry then fails with a ServerError, the session ends with FAILURE.
                if(!activity.paymentStarted){
                    activity.paymentStarted = true;
                    activity.responseCallback = new CashierPrepareCallback(activity);
                    activity.pageTitle="渲染收银台重试";
                    StatisticsReporter.reportEvent(activity.pageTitle);
                    activity.startTime=System.currentTimeMillis();
                 // The retry uses whichever request object matches the session's entry:
                 // cashierQueryRequest for external entry, cashierRequest otherwise. Its result
                 // goes to the new responseCallback, and requestTag is replaced so later error
                 // reports carry the retry's tag.
                 if(CashierSession.getInstance().isFromExternal()){
                     activity.requestTag= activity.cashierQueryRequest.resolveRequestUrl(activity.arguments, activity.responseCallback, activity.volleyListener, CashierResponseInfoBean.class);
                 }else{
                     activity.requestTag= activity.cashierRequest.resolveRequestUrl(activity.arguments, activity.responseCallback, activity.volleyListener, CashierResponseInfoBean.class);
                 }

                }else{
                    CashierSession.getInstance().setPayErrorMsg(ErrorMessages.getErrorMessage(error));
                    PayFlowHelper.abortPaySession(CashierStep.FAILURE);
                }
            }else if(error instanceof NeedLogonError){
                PayFlowHelper.abortPaySession(CashierStep.NEED_LOGON);
            } else{
                CashierSession.getInstance().setPayErrorMsg(ErrorMessages.getErrorMessage(error));
                PayFlowHelper.abortPaySession(CashierStep.FAILURE);
            }


        }

}
