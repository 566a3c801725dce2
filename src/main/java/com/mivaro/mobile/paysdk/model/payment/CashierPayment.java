/*
 * Process-wide holder for the state of one quick payment: order id, security string, whether an
 * SMS code must be checked, the SMS details, and whether sending the code succeeded. getInstance
 * lazily creates the single object under the class lock. close drops it, so the next getInstance
 * starts again with default values. updatePayment swaps in another object as the shared one.
 */
package com.mivaro.mobile.paysdk.model.payment;

/**
 * 快捷支付实体, 单例对象
 */
public class CashierPayment {
    /**
     * Null until the first getInstance call, and null again after close.
     */
    private static CashierPayment instance = null;

    private String payOrderId;
    private String securityStr;
    private boolean reqCheckSmsCode ;
    private CashierPaySmsBean smsInfo ;
    private boolean sendSmsCodeSucces ;

    private CashierPayment() {
        // create a new Object;

    }

    public static synchronized CashierPayment getInstance() {
        if (instance == null) {
            instance = new CashierPayment();
        }
        return instance;
    }

    /**
     * This only clears the static reference, so callers still holding the old object keep reading
     * its old fields.
     */
    public void close() {
        instance = null ;
    }

    public String getPayOrderId() {
        return payOrderId;
    }

    public String getSecurityStr() {
        return securityStr;
    }

    public CashierPaySmsBean getSmsInfo() {
        return smsInfo;
    }

    public boolean isReqCheckSmsCode() {
        return reqCheckSmsCode;
    }

    public boolean isSendSmsCodeSucces() {
        return sendSmsCodeSucces;
    }

    public void setPayOrderId(String payOrderId) {
        this.payOrderId = payOrderId;
    }

    public void setReqCheckSmsCode(boolean reqCheckSmsCode) {
        this.reqCheckSmsCode = reqCheckSmsCode;
    }

    public void setSecurityStr(String securityStr) {
        this.securityStr = securityStr;
    }

    public void setSendSmsCodeSucces(boolean sendSmsCodeSucces) {
        this.sendSmsCodeSucces = sendSmsCodeSucces;
    }

    public void setSmsInfo(CashierPaySmsBean smsInfo) {
        this.smsInfo = smsInfo;
    }

    /**
     * Replaces the shared instance with the argument, whichever object receives the call; passing
     * null has the same effect as close.
     */
    public void updatePayment(CashierPayment payment) {
        instance = payment;
    }
}
