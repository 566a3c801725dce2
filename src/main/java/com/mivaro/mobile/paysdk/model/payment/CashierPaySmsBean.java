/*
 * Plain mutable holder for the SMS-verification details of a cashier payment: order id, authPK,
 * SMS session id, masked phone and SMS type. It is filled only through its setters and has no JSON
 * or Parcel reading. CashierPayment keeps one of these as its smsInfo.
 */
package com.mivaro.mobile.paysdk.model.payment;

/**
 * 获取短信信息
 */
public class CashierPaySmsBean {

    private String payOrderId;
    private String authPK;
    private String smsSessionId;
    private String maskPhone;
    private String smsType;

    public String getAuthPK() {
        return authPK;
    }

    public String getMaskPhone() {
        return maskPhone;
    }

    public String getPayOrderId() {
        return payOrderId;
    }

    public String getSmsSessionId() {
        return smsSessionId;
    }

    public String getSmsType() {
        return smsType;
    }

    public void setAuthPK(String authPK) {
        this.authPK = authPK;
    }

    public void setMaskPhone(String maskPhone) {
        this.maskPhone = maskPhone;
    }

    public void setPayOrderId(String payOrderId) {
        this.payOrderId = payOrderId;
    }

    public void setSmsSessionId(String smsSessionId) {
        this.smsSessionId = smsSessionId;
    }

    public void setSmsType(String smsType) {
        this.smsType = smsType;
    }
}
