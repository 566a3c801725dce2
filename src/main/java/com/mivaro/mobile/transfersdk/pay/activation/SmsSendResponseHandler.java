/*
 * Handles the reply to the send-SMS-code request of EppPhoneSMSFragment. After dismissing the tip,
 * and only while the fragment is usable, success shows a sent notice, starts the fragment's
 * countdown timer and begins watching incoming SMS. On failure, any non-null server message is
 * shown as a toast.
 */
package com.mivaro.mobile.transfersdk.pay.activation;

import com.mivaro.mobile.transfersdk.pay.StringRes;
import com.mivaro.mobile.transfersdk.pay.common.net.ResponseCallback;
import com.mivaro.mobile.transfersdk.pay.common.net.bean.CashierBean;
import com.mivaro.mobile.transfersdk.pay.common.utils.ActivityChecker;
import com.mivaro.mobile.transfersdk.pay.common.utils.ToastUtils;
import com.mivaro.mobile.transfersdk.pay.common.view.TipManager;

/**
 * Listener for sms send response
 */
final class SmsSendResponseHandler implements ResponseCallback {

    final EppPhoneSMSFragment smsFragment;

    SmsSendResponseHandler(EppPhoneSMSFragment fragment) {
        this.smsFragment = fragment;
    }

    // Accessor constructor; the byte argument is ignored.
    SmsSendResponseHandler(EppPhoneSMSFragment fragment, byte ignored) {
        this(fragment);
    }

    @Override
    public final void onResponse(Object body) {
        CashierBean result = (CashierBean) body;

        TipManager.getInstance().dismiss();

        if (!ActivityChecker.isUnavailable(smsFragment.getActivity(), smsFragment)) {
            if (result.isSuccess()) {
                ToastUtils.show(smsFragment.getString(StringRes.smsSentTip));
                smsFragment.countDownTimer.start();
                // The SMS observer is registered only after a successful send, and it reports to
                // the fragment's smsListener.
                smsFragment.smsObserver.registerObserver(smsFragment.smsListener);
            } else if (result.getMessage() != null) {
                ToastUtils.show(result.getMessage());
            }
        }
    }
}
