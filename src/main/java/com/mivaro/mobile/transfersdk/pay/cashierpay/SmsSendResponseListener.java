/*
 * Handles the reply to a request for an SMS code. It first hides the loading tip. If the
 * fragment's activity is still usable, it then reacts to the reply: a null reply gives a network
 * error toast, and a code other than "0000" shows the server's message. On "0000" it starts the
 * countdown, registers the fragment's SMS listener with its receiver and shows the destination
 * mobile number in the hint.
 */
package com.mivaro.mobile.transfersdk.pay.cashierpay;

import android.text.TextUtils;

import com.mivaro.mobile.transfersdk.pay.StringRes;
import com.mivaro.mobile.transfersdk.pay.cashierpay.model.quickpay.QuickPaySmsResponse;
import com.mivaro.mobile.transfersdk.pay.common.net.ResponseCallback;
import com.mivaro.mobile.transfersdk.pay.common.net.bean.CashierBean;
import com.mivaro.mobile.transfersdk.pay.common.utils.ActivityChecker;
import com.mivaro.mobile.transfersdk.pay.common.utils.ResourceUtils;
import com.mivaro.mobile.transfersdk.pay.common.utils.ToastUtils;
import com.mivaro.mobile.transfersdk.pay.common.view.TipManager;

/**
 * 获取短信响应事件
 *
 */
final class SmsSendResponseListener implements ResponseCallback {
  
  final ScapSmsFragment fragment;
  
  SmsSendResponseListener(ScapSmsFragment fragment) {
    this.fragment = fragment;
  }
  
  @Override
  public final void onResponse(Object result) {
    CashierBean bean;
    bean = (CashierBean) result;
    // The tip is dismissed before the availability check, so it also goes away when the screen is
    // no longer usable.
    TipManager.getInstance().dismiss();
    if (!ActivityChecker.isUnavailable(fragment.getActivity(), fragment)) {
      if (bean == null) {
        ToastUtils.show(StringRes.networkError);
      } else {
        QuickPaySmsResponse response = (QuickPaySmsResponse) bean.getExtra();
        if ("0000".equals(bean.getResponseCode())) {
          ToastUtils.show(StringRes.smsSent);
          fragment.countDown.start();
          fragment.smsReceiver.registerObserver(fragment.smsListener);
          // The hint is left unchanged when no quick pay info or mobile number came back.
          if (response.getQuickPayInfo() != null && !TextUtils.isEmpty(response.getQuickPayInfo().getMobile())) {
            fragment.hintText.setText(ResourceUtils.formatString(StringRes.smsSentTo,
                new Object[]{response.getQuickPayInfo().getMobile()}));
          }
        } else {
          ToastUtils.show(bean.getResponseMsg());
        }
      }
    }
  }
}
