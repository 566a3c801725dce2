/*
 * Handles the reply to a cashier pay submission and reads the fields requestStartTime, pageTag,
 * cashierInfo and selectedIndex of the RechargeHandlerBaseFragment it was built with. A missing
 * reply or a network error reaches the fragment as a result with empty code and message. Code 0000
 * opens SMS verification or the success page, and any other code goes to onVerifyResult. Cost and
 * error statistics are reported along the way.
 */
package com.mivaro.mobile.rechargepaysdk.pay.cashier.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.android.volley.VolleyError;
import com.mivaro.mobile.paysdk.kernel.util.StatisticsReporter;
import com.mivaro.mobile.rechargepaysdk.pay.CashierSession;
import com.mivaro.mobile.rechargepaysdk.pay.cashier.SMSCheckActivity;
import com.mivaro.mobile.rechargepaysdk.pay.common.net.ResponseCallback;
import com.mivaro.mobile.rechargepaysdk.pay.common.net.model.CashierBean;
import com.mivaro.mobile.rechargepaysdk.pay.common.net.model.pay.PaymentResponse;
import com.mivaro.mobile.rechargepaysdk.pay.common.util.ActivityAliveChecker;
import com.mivaro.mobile.rechargepaysdk.pay.context.ServerConfig;

/**
 * 收银台支付回调<br>
 *
 */
public final class PaymentCallback implements ResponseCallback {

    final RechargeHandlerBaseFragment handlerFragment;
    protected PaymentCallback(RechargeHandlerBaseFragment fragment) {
        this.handlerFragment = fragment;
    }

    @Override
    public final void onResponse(Object response) {
        CashierBean cashier = (CashierBean) response;
        // The activity may have been destroyed, let's do nothing then
        if (ActivityAliveChecker.isActivityUnavailable(handlerFragment.getActivity(), handlerFragment.ownerFragment)) {
            return;
        }

        // A null bean and a Volley error both call onVerifyResult with empty code and message, so
        // the fragment cannot tell the two apart from the arguments.
        if (cashier == null) {
            handlerFragment.onVerifyResult("", "");
        } else //判断是否网络不通或服务器异常
            if (cashier.getVolleyError() != null) {
                handlerFragment.onVerifyResult("", "");
                VolleyError error = cashier.getVolleyError();
                // The error report names the submit endpoint, built from the configured service
                // URL, together with the error's class name and message.
                String api = ServerConfig.getInstance().sdkServiceUrl + "pays/submitTransPays.do";
                StatisticsReporter.reportError(handlerFragment.pageTag, api, error.getClass().getSimpleName(), " $ " + error.getMessage());
            } else {
                // Elapsed time since the fragment's requestStartTime, so that field must be set
                // when the request is sent; e.g. a start of 1000 ms and a current time of 1850 ms
                // report 850.
                long cost = System.currentTimeMillis() - handlerFragment.requestStartTime;
                StatisticsReporter.reportCost(handlerFragment.pageTag, cost);

                PaymentResponse paymentResponse = (PaymentResponse) cashier.getAttachedObject();

                // On success onVerifyCancel runs first, before the SMS screen or the success page
                // is shown.
                if ("0000".equals(cashier.getResponseCode())) {//支付成功
                    handlerFragment.onVerifyCancel();
                    if (paymentResponse.isNeedSmsVerify()) {
                        Intent intent = new Intent(handlerFragment.getActivity(), SMSCheckActivity.class);
                        Bundle bundle = new Bundle();
                        // The keys chasierBean, checkedModel and paySms are the same keys
                        // SdkSMSFragment.onCreate reads from its arguments, so their spelling must
                        // stay in step.
                        bundle.putParcelable("chasierBean", handlerFragment.cashierInfo);
                        bundle.putInt("checkedModel", handlerFragment.selectedIndex);
                        bundle.putParcelable("paySms", paymentResponse);
                        intent.putExtras(bundle);
                        handlerFragment.startActivity(intent);
                    } else {
                        // An empty order number leaves the session's pay order id as it was.
                        if (!TextUtils.isEmpty(paymentResponse.getOrderNo())) {
                            CashierSession.getInstance().setPayOrderId(paymentResponse.getOrderNo());
                        }
                        RechargeSuccessFragment fragment = new RechargeSuccessFragment();
                        handlerFragment.activity.replaceFragment(fragment, RechargeSuccessFragment.class.getSimpleName());
                    }
                } else {//支付失败
                    // On failure the order number is stored on the fragment's own cashierInfo
                    // rather than in CashierSession, before the code and message go to
                    // onVerifyResult.
                    if (!TextUtils.isEmpty(paymentResponse.getOrderNo())) {
                        handlerFragment.cashierInfo.getOrderInfo().setPayOrderId(paymentResponse.getOrderNo());
                    }
                    String retCode = cashier.getResponseCode();
                    String retMsg = cashier.getResponseMsg();
                    handlerFragment.onVerifyResult(retCode, retMsg);
                }
            }
    }

}
