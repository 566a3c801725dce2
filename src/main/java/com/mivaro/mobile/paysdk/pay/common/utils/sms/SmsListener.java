/*
 * Receives the type and body of the newest SMS row after SmsObserver detects a change.
 */
package com.mivaro.mobile.paysdk.pay.common.utils.sms;

public interface SmsListener {
    public void onSmsReceived(int type, String body);
}
