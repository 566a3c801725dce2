/*
 * Starts pay-password retrieval by asking the server for the validation rule of a pay order. Each
 * method builds a fresh ValidateRequest and attaches the callback that acts on the rule before
 * sending. Cashier orders use PwdVerifyCallback and credit orders use CreditPwdCallback. The
 * cashier variants also record the merchant order ids, both on the request and in the shared
 * PayState.messages.
 */
package com.mivaro.mobile.paysdk.pay.password.verify;

import android.support.v4.app.FragmentActivity;

import com.mivaro.mobile.paysdk.pay.cashierpay.model.CashierResponseInfoBean;
import com.mivaro.mobile.paysdk.pay.cashierpay.model.willpay.CashierCreditResponseInfoBean;
import com.mivaro.mobile.paysdk.pay.common.PayState;

public final class PwdFlowStarter {
    /**
     * Each start call overwrites this with a new request.
     */
    private ValidateRequest request;

    public void startPayPwd(FragmentActivity activity, CashierResponseInfoBean data) {
        request = new ValidateRequest();
        request.setValidateCallback(new PwdVerifyCallback(activity, false, data));

        // PayState.messages is set here because validateQuickCard and validateCertAndSms read the
        // order ids from it rather than taking them as arguments.
        PayState.messages = data.getOrderInfo().getMerchantOrderIds();
        request.setMerchantOrderIds(data.getOrderInfo().getMerchantOrderIds());
        request.fetchValidateRule(data.getOrderInfo().getPayOrderId());
    }

    public void startCreditPwd(FragmentActivity activity, CashierCreditResponseInfoBean data) {
        request = new ValidateRequest();
        request.setValidateCallback(new CreditPwdCallback(activity, false));
        // No merchant order ids are set for credit orders, so the rule request carries a null
        // merchantOrderIds.
        request.fetchValidateRule(data.getOrderInfo().getPayOrderId());
    }

    public void startMobilePayPwd(FragmentActivity activity, CashierResponseInfoBean data) {
        request = new ValidateRequest();
        request.setValidateCallback(new PwdVerifyCallback(activity, true, data));
        PayState.messages = data.getOrderInfo().getMerchantOrderIds();
        request.setMerchantOrderIds(data.getOrderInfo().getMerchantOrderIds());
        request.fetchValidateRule(data.getOrderInfo().getPayOrderId());
    }

    public void startMobileCreditPwd(FragmentActivity activity, CashierCreditResponseInfoBean data) {
        request = new ValidateRequest();
        request.setValidateCallback(new CreditPwdCallback(activity, true));
        request.fetchValidateRule(data.getOrderInfo().getPayOrderId());
    }
}
