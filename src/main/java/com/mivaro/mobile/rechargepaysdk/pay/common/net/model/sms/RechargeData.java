package com.mivaro.mobile.rechargepaysdk.pay.common.net.model.sms;

import com.mivaro.mobile.rechargepaysdk.pay.qpayfirst.model.SmsInfo;

/**
 * Reply of a request that sends the SMS code of a recharge: the order, the sms type and scene, and
 * the sent code's session.
 */
public class RechargeData {
    private String payOrderId;
    private String smsType;
    private String quickPayScene;
    private SmsInfo smsInfo;

    public final String getPayOrderId() {
        return payOrderId;
    }

    public final String getSmsType() {
        return smsType;
    }

    public final String getQuickPayScene() {
        return quickPayScene;
    }

    public final SmsInfo getSmsInfo() {
        return smsInfo;
    }
}
