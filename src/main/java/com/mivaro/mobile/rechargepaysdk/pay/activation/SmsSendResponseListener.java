/*
 * Handles the response to the SMS-code send request from the SMS fragment. The loading overlay is
 * always dismissed first. If the fragment's activity is still usable, a success starts the
 * fragment's countDown and registers its smsListener with the SMS observer, and a failure shows
 * the server's message when there is one.
 */
package com.mivaro.mobile.rechargepaysdk.pay.activation;

import com.mivaro.mobile.rechargepaysdk.pay.StringRes;
import com.mivaro.mobile.rechargepaysdk.pay.common.net.ResponseCallback;
import com.mivaro.mobile.rechargepaysdk.pay.common.net.model.CashierBean;
import com.mivaro.mobile.rechargepaysdk.pay.common.util.ActivityAliveChecker;
import com.mivaro.mobile.rechargepaysdk.pay.common.util.ToastUtils;
import com.mivaro.mobile.rechargepaysdk.pay.common.view.TipOverlay;

final class SmsSendResponseListener implements ResponseCallback {
    final EppPhoneSMSFragment owner;

    SmsSendResponseListener(EppPhoneSMSFragment fragment) {
        owner = fragment;
    }

    @Override
    public final void onResponse(Object object) {
        CashierBean result = (CashierBean) object;
        TipOverlay.getInstance().dismiss();
        if (!ActivityAliveChecker.isActivityUnavailable(owner.getActivity(), owner)) {
            if (result.isSuccess()) {
                ToastUtils.showToast(owner.getString(StringRes.pay_send_sms_success));
                // The countdown and the SMS listener start only after a successful send, so a
                // failed send leaves nothing listening.
                owner.countDown.start();
                // 注册短信监听
                owner.smsObserver.register(owner.smsListener);
            } else if (result.getMessage() != null) {
                ToastUtils.showToast(result.getMessage());
            }
        }
    }
}
