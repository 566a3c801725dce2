/*
 * Receives SMS events, pulls a verification code out of the message with SmsCodeObserverManager
 * and writes it into the fragment's code input.
 */
package com.mivaro.mobile.transfersdk.pay.cashierpay;

import android.text.TextUtils;

import com.mivaro.mobile.transfersdk.pay.common.utils.sms.SmsCodeListener;
import com.mivaro.mobile.transfersdk.pay.common.utils.sms.SmsCodeObserverManager;

/**
 * 短信响应事件
 *
 */
final class SmsContentListener implements SmsCodeListener {
  
  final SdkSMSFragment fragment;
  
  SmsContentListener(SdkSMSFragment fragment) {
    this.fragment = fragment;
  }
  
  @Override
  public final void onSmsReceived(int event, String message) {
    // Only event 1 is handled, and empty messages are ignored.
    if (1 != event) {
      return;
    }
    if (TextUtils.isEmpty(message)) {
      return;
    }
    String code = SmsCodeObserverManager.extractVerifyCode(message);
    if (!TextUtils.isEmpty(code)) {
      fragment.codeInput.setText(code);
      // Observing stops once a code has been filled, so later messages cannot overwrite it. A
      // message with no code keeps the observer registered.
      fragment.smsReceiver.unregisterObserver();
    }
  }
}
