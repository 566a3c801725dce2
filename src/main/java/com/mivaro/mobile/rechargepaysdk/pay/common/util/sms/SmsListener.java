package com.mivaro.mobile.rechargepaysdk.pay.common.util.sms;

/**
 * Receives the newest SMS whenever its date or the total count goes past the stored baseline.
 */
public interface SmsListener {
    /**
     * @param smsFolder  1为收件箱、2为已发送
     * @param smsContext 短信内容
     */
    void onSmsReceived(int smsFolder, String smsContext);
}
