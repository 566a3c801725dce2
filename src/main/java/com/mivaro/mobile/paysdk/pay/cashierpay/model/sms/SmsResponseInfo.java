/*
 * Mutable holder for an SMS response: a send flag, the nested SmsEntity details and four string
 * codes, each null (or false for the flag) until set, with no validation or copying on set.
 */
package com.mivaro.mobile.paysdk.pay.cashierpay.model.sms;

public class SmsResponseInfo {

    /**
     * Primitive field, so a response whose setter was never called reads as not sending an SMS
     * through isIsSendSMS.
     */
    private boolean isSendSMS;
    private SmsEntity smsInfo;
    private String smsType;
    private String quickPayScene;
    private String payOrderId;
    private String quickAuthId;

    /* 获取 支付订单号 */
    public String getPayOrderId() {
        return payOrderId;
    }

    /* 获取 签约鉴权id */
    public String getQuickAuthId() {
        return quickAuthId;
    }

    /* 获取 快捷支付场景标记 */
    public String getQuickPayScene() {
        return quickPayScene;
    }

    public boolean isIsSendSMS() {
        return isSendSMS;
    }

    public void setIsSendSMS(boolean IsSendSMS) {
        this.isSendSMS = IsSendSMS;
    }

    public SmsEntity getSmsInfo() {
        return smsInfo;
    }

    /**
     * Stores the reference as given, so later changes to that SmsEntity show through getSmsInfo.
     */
    public void setSmsInfo(SmsEntity smsInfo) {
        this.smsInfo = smsInfo;
    }

    public String getSmsType() {
        return smsType;
    }

    public void setSmsType(String smsType) {
        this.smsType = smsType;
    }

    public void setPayOrderId(String payOrderId) {
        this.payOrderId = payOrderId;
    }

    public void setQuickAuthId(String quickAuthId) {
        this.quickAuthId = quickAuthId;
    }

    public void setQuickPayScene(String quickPayScene) {
        this.quickPayScene = quickPayScene;
    }
}
