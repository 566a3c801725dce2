/*
 * Handles the response to the SMS-validate-and-pay request for SdkSMSFragment. A bean carrying a
 * VolleyError is reported with the endpoint URL and the error class name. Otherwise the time since
 * the fragment's startTime is reported as a cost, and then the code decides the outcome. On 0000
 * it records a non-empty pay order id in PaySession and ends with SUCCESS; other codes go to the
 * fragment's payment error dialog.
 */
package com.mivaro.mobile.transfersdk.pay.cashierpay;

import android.text.TextUtils;

import com.android.volley.VolleyError;
import com.mivaro.mobile.paysdk.kernel.util.StatisticsReporter;
import com.mivaro.mobile.transfersdk.pay.PayResult;
import com.mivaro.mobile.transfersdk.pay.PaySession;
import com.mivaro.mobile.transfersdk.pay.cashierpay.model.shared.ResponseTextHolder;
import com.mivaro.mobile.transfersdk.pay.common.net.ResponseCallback;
import com.mivaro.mobile.transfersdk.pay.common.net.bean.CashierBean;
import com.mivaro.mobile.transfersdk.pay.common.utils.ActivityChecker;
import com.mivaro.mobile.transfersdk.pay.common.utils.ResultNavigator;
import com.mivaro.mobile.transfersdk.pay.common.view.TipManager;
import com.mivaro.mobile.transfersdk.pay.config.PayConfig;

final class SmsValidateCallback implements ResponseCallback {
    final SdkSMSFragment fragment;

    SmsValidateCallback(SdkSMSFragment sdksmsfragment) {
        super();
        fragment = sdksmsfragment;
    }


    @Override
    public final void onResponse(Object result) {
        CashierBean cashierbean = (CashierBean) result;
        TipManager.getInstance().dismiss();
        if (ActivityChecker.isUnavailable(fragment.getActivity(), fragment)) {
            return;
        }
        // A null bean returns with nothing reported and nothing shown.
        if (cashierbean == null) {
            return;
        }
        String s1;
        String s2;
        if (cashierbean.getError() != null) {
            VolleyError volleyerror = cashierbean.getError();
            // s1 holds sdkServiceUrl followed by the validate path and serves only as the label
            // for the error report.
            s1 = PayConfig.getInstance().sdkServiceUrl + "pays/validateSmsAndTransPays.do";
            s2 = volleyerror.getClass().getSimpleName();
            // The error path only reports; no dialog or result follows, so the screen stays as it
            // is.
            StatisticsReporter.reportError(fragment.pageName, s1, s2, " $ " + volleyerror.getMessage());
        } else {
            // Elapsed time is in milliseconds; a startTime of 1000 and a current time of 3500
            // report 2500.
            long elapsed = System.currentTimeMillis() - fragment.startTime;
            StatisticsReporter.reportCost(fragment.pageName, elapsed);
            ResponseTextHolder responsetextholder = (ResponseTextHolder) cashierbean.getExtra();
            if ("0000".equals(cashierbean.getResponseCode())) {
                // An empty text keeps whatever order id PaySession already holds, but the flow
                // still ends with SUCCESS.
                if (!TextUtils.isEmpty(responsetextholder.getText())) {
                    PaySession.getInstance().setPayOrderId(responsetextholder.getText());
                }
                ResultNavigator.finishWithResult(PayResult.SUCCESS);
                return;
            }
            // s1 and s2 are reused to carry the response code and message into the error dialog.
            s1 = cashierbean.getResponseCode();
            s2 = cashierbean.getResponseMsg();
            fragment.showPayErrorDialog(s1, s2);
        }
    }
}
