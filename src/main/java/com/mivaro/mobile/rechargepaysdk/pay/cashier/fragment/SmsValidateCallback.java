/*
 * Handles the server's answer to SMS code validation. A network error is reported with the request
 * URL, exception type and message. Any other response first reports the time since
 * fragment.submitStartTime, then either finishes the payment with SUCCESS on code 0000 or shows
 * the fragment's error dialog with the server's code and message. After the loading overlay
 * closes, an unavailable activity or a null response ends handling with nothing shown.
 */
package com.mivaro.mobile.rechargepaysdk.pay.cashier.fragment;

import android.text.TextUtils;

import com.android.volley.VolleyError;
import com.mivaro.mobile.paysdk.kernel.util.StatisticsReporter;
import com.mivaro.mobile.rechargepaysdk.pay.CashierSession;
import com.mivaro.mobile.rechargepaysdk.pay.PayStatus;
import com.mivaro.mobile.rechargepaysdk.pay.common.net.ResponseCallback;
import com.mivaro.mobile.rechargepaysdk.pay.common.net.model.CashierBean;
import com.mivaro.mobile.rechargepaysdk.pay.common.net.model.sms.SmsValidateData;
import com.mivaro.mobile.rechargepaysdk.pay.common.util.ActivityAliveChecker;
import com.mivaro.mobile.rechargepaysdk.pay.common.util.PayNavigator;
import com.mivaro.mobile.rechargepaysdk.pay.common.view.TipOverlay;
import com.mivaro.mobile.rechargepaysdk.pay.context.ServerConfig;

final class SmsValidateCallback implements ResponseCallback {
    final SdkSMSFragment fragment;

    SmsValidateCallback(SdkSMSFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onResponse(Object result) {
        CashierBean cb = (CashierBean) result;
        TipOverlay.getInstance().dismiss();
        if (ActivityAliveChecker.isActivityUnavailable(fragment.getActivity(), fragment)) {
            return;
        }
        if (cb == null) {
            return;
        }
        if (cb.getVolleyError() != null) {
            VolleyError exception = cb.getVolleyError();
            // The URL is built only for the error report by appending the validation path to
            // sdkServiceUrl, so the path is correct only if that base ends with a slash.
            String url = ServerConfig.getInstance().sdkServiceUrl + "recharge/validateSms.do";
            StatisticsReporter.reportError(fragment.payLogTag, url, exception.getClass().getSimpleName(), " $ " + exception.getMessage());
        } else {
            // Cost is reported only for responses without a network error; for example, a submit
            // at 1000 ms answered at 1450 ms reports 450.
            long millis = System.currentTimeMillis() - fragment.submitStartTime;
            StatisticsReporter.reportCost(fragment.payLogTag, millis);
            SmsValidateData data = (SmsValidateData) cb.getAttachedObject();
            if ("0000".equals(cb.getResponseCode())) {
                // The order id is kept on the fragment and in the CashierSession only when it is
                // non-empty, but success is reported in either case.
                if (!TextUtils.isEmpty(data.getPayOrderId()) && !TextUtils.isEmpty(data.getPayOrderId())) {
                    fragment.payOrderId = data.getPayOrderId();
                    CashierSession.getInstance().setPayOrderId(fragment.payOrderId);
                }
                PayNavigator.finishPayment(PayStatus.SUCCESS);
            } else {
                String code = cb.getResponseCode();
                String msg = cb.getResponseMsg();
                fragment.showErrorDialog(code, msg);
            }
        }
    }
}
