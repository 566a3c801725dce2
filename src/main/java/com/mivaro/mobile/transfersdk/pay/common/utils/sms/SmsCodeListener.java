package com.mivaro.mobile.transfersdk.pay.common.utils.sms;

public interface SmsCodeListener {
    /**
     * messageType is the raw "type" column of the newest SMS row.
     */
    void onSmsReceived(int messageType, String smsBody);
}
