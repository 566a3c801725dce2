/*
 * Starts pay-password retrieval: each entry point creates a fresh PwdResetRequest, registers a
 * RetrievePwdHandler that opens the retrieval screen, clears merchant order ids and requests the
 * validation rule for the pay order. The two methods differ only in the mobileFlow flag given to
 * the handler.
 */
package com.mivaro.mobile.paysdk.kernel.password.find;

import android.support.v4.app.FragmentActivity;

/**
 * 类功能描述：支付密码找回处理类
 *
 */
public final class PayPwdRetriever {

    /**
     * Replaced on every call, which keeps the newest request and its listeners reachable while its
     * response is pending.
     */
    private PwdResetRequest pwdRequest;

    public final void retrievePayPwd(FragmentActivity activity, String payOrderId) {
        this.pwdRequest = new PwdResetRequest();
        this.pwdRequest.setValidateRuleObserver(new RetrievePwdHandler(activity, false, payOrderId));
        this.pwdRequest.clearMerchantOrderIds();
        this.pwdRequest.requestValidateRule(payOrderId);
    }

    public final void retrieveMobilePayPwd(FragmentActivity activity, String payOrderId) {
        this.pwdRequest = new PwdResetRequest();
        this.pwdRequest.setValidateRuleObserver(new RetrievePwdHandler(activity, true, payOrderId));
        this.pwdRequest.clearMerchantOrderIds();
        this.pwdRequest.requestValidateRule(payOrderId);
    }

}
