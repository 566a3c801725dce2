/*
 * Handles the reply to a send-code request on the bind-phone screen: it clears the loading tip
 * and, if the screen is still usable, either confirms with a toast and starts the resend
 * count-down or shows the server's error.
 */
package com.mivaro.mobile.paysdk.pay.activation;

import com.mivaro.mobile.paysdk.pay.PayStringRes;
import com.mivaro.mobile.paysdk.pay.common.net.ResultCallback;
import com.mivaro.mobile.paysdk.pay.common.net.response.PayResponse;
import com.mivaro.mobile.paysdk.pay.common.utils.ActivityUtils;
import com.mivaro.mobile.paysdk.pay.common.utils.ToastUtils;
import com.mivaro.mobile.paysdk.pay.common.view.FullScreenTip;

final class SmsSendCallback implements ResultCallback {
    final EppBindPhoneFragment fragment;

    SmsSendCallback(EppBindPhoneFragment eppBindPhoneFragment) {
        fragment = eppBindPhoneFragment;
    }

    @Override
    public final void onResult(Object data) {
        PayResponse result = (PayResponse) data;
        FullScreenTip.getInstance().dismiss();
        // A reply arriving after the activity or fragment is gone only dismisses the tip.
        if (!ActivityUtils.isActivityUnavailable(fragment.getActivity(), fragment)) {
            if (result.isSuccess()) {
                ToastUtils.showToast(fragment.getString(PayStringRes.smsSentTip));
                // The count-down starts only after a successful send; a failed send does not start
                // it.
                fragment.countDownTimer.start();
            } else {
                // A null error message shows nothing.
                if (result.getErrorMessage() != null) {
                    ToastUtils.showToast(result.getErrorMessage());
                }
            }
        }
    }
}
