/*
 * Mutable result of a combined SMS-and-pay call, holding the order id, a UUID, the final amount,
 * an activity marker and two boolean switches; setters assign directly with no checks.
 */
package com.mivaro.mobile.paysdk.pay.cashierpay.model.smspay;

public class SmsAndPayResponse {

    private String payOrderId;    //支付的单号
    private String uuid;   //UUID
    /**
     * Kept as text, so any arithmetic on the amount needs parsing by the caller; null until set.
     */
    private String finalPayAmount;   //最终支付金额
    private String activityIdentify;    //活动标识

    /**
     * Both booleans default to false, so a response whose setters were never called reports
     * neither binding nor the SMS switch as on.
     */
    private boolean canBindEppUser;

    private boolean bindSmsSwitch;    //短信开关


    public String getFinalPayAmount() {
        return finalPayAmount;
    }

    public void setFinalPayAmount(String finalPayAmount) {
        this.finalPayAmount = finalPayAmount;
    }

    public String getActivityIdentify() {
        return activityIdentify;
    }

    public void setActivityIdentify(String activityIdentify) {
        this.activityIdentify = activityIdentify;
    }

    public String getPayOrderId() {
        return payOrderId;
    }

    public void setPayOrderId(String payOrderId) {
        this.payOrderId = payOrderId;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public boolean isCanBindEppUser() {
        return canBindEppUser;
    }

    public void setCanBindEppUser(boolean canBindEppUser) {
        this.canBindEppUser = canBindEppUser;
    }

    public boolean isBindSmsSwitch() {
        return bindSmsSwitch;
    }

    public void setBindSmsSwitch(boolean bindSmsSwitch) {
        this.bindSmsSwitch = bindSmsSwitch;
    }
}
