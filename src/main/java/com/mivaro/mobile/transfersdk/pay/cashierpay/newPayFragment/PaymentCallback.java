/*
 * Handles the server response to a payment submission for a handler fragment. Nothing happens if
 * the activity or host fragment is no longer available. A null or errored response unlocks the
 * page with an empty tag, so no dialog is shown, and errors are reported to statistics. Code
 * "0000" resets the page, then an SMS-needed response shows a toast that leads to
 * ScapInstallActivity, a success flag opens SMSCheckActivity, and any other response replaces the
 * page with the success fragment. Other codes store the returned payment id as the order id and
 * pass the code and message to onVerifyResult.
 */
package com.mivaro.mobile.transfersdk.pay.cashierpay.newPayFragment;

import com.android.volley.VolleyError;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.mivaro.mobile.paysdk.kernel.util.StatisticsReporter;
import com.mivaro.mobile.transfersdk.pay.PaySession;
import com.mivaro.mobile.transfersdk.pay.StringRes;
import com.mivaro.mobile.transfersdk.pay.cashierpay.SMSCheckActivity;
import com.mivaro.mobile.transfersdk.pay.cashierpay.model.pay.PaymentResponse;
import com.mivaro.mobile.transfersdk.pay.common.SdkToastDialog;
import com.mivaro.mobile.transfersdk.pay.common.net.ResponseCallback;
import com.mivaro.mobile.transfersdk.pay.common.net.bean.CashierBean;
import com.mivaro.mobile.transfersdk.pay.common.utils.ActivityChecker;
import com.mivaro.mobile.transfersdk.pay.common.utils.ResourceUtils;
import com.mivaro.mobile.transfersdk.pay.config.PayConfig;

public final class PaymentCallback implements ResponseCallback {

    final NewTransferHandlerBaseFragment handlerFragment;

    protected PaymentCallback(NewTransferHandlerBaseFragment handlerFragment) {
        this.handlerFragment = handlerFragment;
    }

    @Override
    public final void onResponse(Object data) {
        CashierBean res = (CashierBean) data;

        // Checked first so no page method runs on a fragment whose activity has gone.
        if (ActivityChecker.isUnavailable(handlerFragment.getActivity(), handlerFragment.hostFragment))
            return;

        if (null == res) {
            handlerFragment.onVerifyResult("", ResourceUtils.getString(StringRes.pay_error_message));
        } else if (null != res.getError()) {
            handlerFragment.onVerifyResult("", ResourceUtils.getString(StringRes.pay_error_message));
            VolleyError err = res.getError();
            String api = PayConfig.getInstance().sdkServiceUrl + "pays/submitTransPays.do";
            // Reports the error with the loading tag, the submit endpoint built from the
            // configured base URL, and the error's class name and message.
            StatisticsReporter.reportError(handlerFragment.loadingTag, api, err.getClass().getSimpleName(),
                    " $ " + err.getMessage());
        } else {
            // Request time measured from the base fragment's lastRequestTime; a request sent at
            // 1000 ms and answered at 1850 ms reports 850.
            long cost = System.currentTimeMillis() - handlerFragment.lastRequestTime;
            StatisticsReporter.reportCost(handlerFragment.loadingTag, cost);
            PaymentResponse response = (PaymentResponse) res.getExtra();
            if ("0000".equals(res.getResponseCode())) {
                handlerFragment.onReset();
                if (response.isNeedSms()) {
                    String transactionId = response.getPaymentId();
                    PaySession.getInstance().setPayOrderId(transactionId);
                    // The payment id is stored in the session before the toast appears. When the
                    // toast times out, ScapInstallCallback opens ScapInstallActivity.
                    SdkToastDialog.showToast(handlerFragment.getFragmentManager(), response.getRedirectUrl(), new ScapInstallCallback(this, response));

                } else if (response.isSuccess()) {
                    Intent intent = new Intent(handlerFragment.getActivity(), SMSCheckActivity.class);
                    Bundle bundle = new Bundle();
                    // The bundle key is spelled "chasierBean", and SMSCheckActivity must read that
                    // same key.
                    bundle.putParcelable("chasierBean", handlerFragment.cashierInfo);
                    bundle.putInt("checkedModel", handlerFragment.checkedModel);
                    bundle.putParcelable("paySms", response);
                    intent.putExtras(bundle);
                    handlerFragment.startActivity(intent);

                } else {
                    if (!TextUtils.isEmpty(response.getPaymentId())) {
                        PaySession.getInstance().setPayOrderId(response.getPaymentId());
                    }
                    // replaceFragment rather than add, so the success page takes the place of the
                    // current page instead of stacking on top of it.
                    handlerFragment.sheetActivity.replaceFragment(new NewTransferSuccessFragment(), NewTransferSuccessFragment.class.getSimpleName());
                }
            } else {
                if (!TextUtils.isEmpty(response.getPaymentId())) {
                    // Writes the returned payment id into the shared cashierInfo order, which this
                    // flow passes on to the pages and dialogs it opens.
                    handlerFragment.cashierInfo.getOrderInfo().setOrderId(response.getPaymentId());
                }
                String tag = res.getResponseCode();
                String message = res.getResponseMsg();
                handlerFragment.onVerifyResult(tag, message);
            }
        }

    }
}
