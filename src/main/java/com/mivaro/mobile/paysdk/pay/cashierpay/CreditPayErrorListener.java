/*
 * Volley error handler for the credit pay request that chooses between one retry and ending the
 * session. Server, auth-failure and timeout errors cause a single resend of the same request,
 * guarded by the activity's resultReceived flag. A second such error, or any other non-login
 * error, stores the error message in CashierSession and aborts with RETRY. NeedLogonError aborts
 * with LOGIN_REQUIRED. The resend reuses the activity's payRequest, extras and errorListener with
 * a fresh CreditPayCallback.
 */
package com.mivaro.mobile.paysdk.pay.cashierpay;

import com.android.volley.AuthFailureError;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.mivaro.mobile.paysdk.pay.CashierSession;
import com.mivaro.mobile.paysdk.pay.CashierStep;
import com.mivaro.mobile.paysdk.pay.cashierpay.model.willpay.CashierCreditResponseInfoBean;
import com.mivaro.mobile.paysdk.pay.common.net.ErrorMessages;
import com.mivaro.mobile.paysdk.pay.common.net.NeedLogonError;
import com.mivaro.mobile.paysdk.pay.common.utils.PayFlowHelper;
import com.mivaro.mobile.paysdk.pay.common.utils.log.EpaLog;

/**
 * 信用支付错误监听
 */
final class CreditPayErrorListener implements Response.ErrorListener {

    final CreditPayPrepareActivity activity;

    CreditPayErrorListener(CreditPayPrepareActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onErrorResponse(VolleyError error) {
        if (error instanceof ServerError ||
                error instanceof AuthFailureError ||
                error instanceof TimeoutError) {
            EpaLog.logInfoWithTag("dev", "isRepeatRequest>>> " + activity.resultReceived);
            // The flag is set before the resend, so a retry that fails the same way takes the else
            // branch instead of looping. For example, a first timeout resends the request and a
            // second timeout aborts with RETRY.
            if (!activity.resultReceived) {
                activity.resultReceived = true;
                activity.netCallback = new CreditPayCallback(activity);
                // 重试
                activity.payRequest.sendWithErrorHandler(activity.extras, activity.netCallback,
                        activity.errorListener, CashierCreditResponseInfoBean.class);
            } else {
                // 设置支付失败信息
                CashierSession.getInstance().setPayErrorMsg(ErrorMessages.getErrorMessage(error));
                PayFlowHelper.abortPaySession(CashierStep.RETRY);
            }
        } else if (error instanceof NeedLogonError) {
            // No error message is stored for the login case, only the LOGIN_REQUIRED step.
            PayFlowHelper.abortPaySession(CashierStep.LOGIN_REQUIRED);
        } else {
            // 设置支付失败信息
            CashierSession.getInstance().setPayErrorMsg(ErrorMessages.getErrorMessage(error));
            PayFlowHelper.abortPaySession(CashierStep.RETRY);
        }
    }

}
