/*
 * Handles the will-pay request result for a NewPayHandlerFragment. Results are ignored when the
 * activity is unavailable, and a null result reports failure with an empty code. A "0000" response
 * opens CreditSmsActivity with the response when SMS is needed; otherwise it stores the pay order
 * id in the session and shows the success page. Any other code stores the order id on the cashier
 * response and passes the code and message to onSalesChanged.
 */
package com.mivaro.mobile.paysdk.pay.cashierpay.newFragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.mivaro.mobile.paysdk.pay.CashierSession;
import com.mivaro.mobile.paysdk.pay.PayStringRes;
import com.mivaro.mobile.paysdk.pay.cashierpay.CreditSmsActivity;
import com.mivaro.mobile.paysdk.pay.cashierpay.model.willpay.WillPaymentResponse;
import com.mivaro.mobile.paysdk.pay.common.net.ResultCallback;
import com.mivaro.mobile.paysdk.pay.common.net.response.PayResponse;
import com.mivaro.mobile.paysdk.pay.common.utils.ActivityUtils;
import com.mivaro.mobile.paysdk.pay.common.utils.ResourceHelper;

public final class WillPaymentResponseCallback implements ResultCallback {
    final NewPayHandlerFragment handlerFragment;

    public WillPaymentResponseCallback(NewPayHandlerFragment newPayHandlerFragment) {
        this.handlerFragment = newPayHandlerFragment;
    }

    @Override
    public final void onResult(Object resultObj) {
        PayResponse resultStatus = (PayResponse) resultObj;
        if (!ActivityUtils.isActivityUnavailable(handlerFragment.activity, handlerFragment)) {
            // Only a null result counts as a request failure here; a non-null result is read
            // through getData without a separate getError check.
            if (resultStatus == null) {
                handlerFragment.onSalesChanged("", ResourceHelper
                        .getStringById(PayStringRes.requestFailedMsg));
            } else {
                WillPaymentResponse response = (WillPaymentResponse) resultStatus
                        .getData();
                if ("0000".equals(resultStatus.getResponseCode())) {
                    if (response.isNeedSms()) {
                        // onPayPrepared runs before the SMS activity starts, and this activity is
                        // not finished.
                        handlerFragment.onPayPrepared();
                        Intent intent = new Intent(
                                handlerFragment.getActivity(),
                                CreditSmsActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putParcelable(
                                "willPaymentResponse", response);
                        intent.putExtras(bundle);
                        handlerFragment.startActivity(intent);
                    } else {
                        if (!TextUtils.isEmpty(response.getPayOrderId())) {
                            CashierSession.getInstance().setPayOrderId(response.getPayOrderId());
                        }
                        // The success fragment is created without arguments here, unlike the
                        // success route in PaymentResponseCallback.
                        handlerFragment.activity.replaceFragmentWithoutAnimation(
                                new NewPaySuccessFragment(), NewPaySuccessFragment.class.getSimpleName()
                        );
                    }
                } else {
                    // On failure the order id goes into the cashier response's order info rather
                    // than the session, and onSalesChanged then gets the server's code and
                    // message.
                    if (!TextUtils.isEmpty(response.getPayOrderId())) {
                        handlerFragment.cashierResponse.getOrderInfo().setPayOrderId(response.getPayOrderId());
                    }
                    String respCode = resultStatus.getResponseCode();
                    String respMsg = resultStatus.getResponseMsg();
                    handlerFragment.onSalesChanged(respCode, respMsg);
                }
            }
        }
    }
}
