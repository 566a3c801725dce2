package com.mivaro.mobile.transfersdk.pay;

/**
 * <p>Title: PayResult</p>
 * <p>Description: 支付结果 </p>
 *
 */
public enum PayResult {
    /**
     * Values a payment session can end with, stored through setResult.
     */
    SUCCESS, FAILURE, ABORT, NEEDLOGON, ERROR
}
