/*
 * Handles the resend-SMS reply. It dismisses the loading tip, stops if the page is gone, restarts
 * the button countdown on a "0000" code and otherwise shows the server message as a toast.
 */
package com.mivaro.mobile.paysdk.pay.password.retrieve_paypwd;

import com.mivaro.mobile.paysdk.pay.common.net.ResultCallback;
import com.mivaro.mobile.paysdk.pay.common.utils.ToastUtils;
import com.mivaro.mobile.paysdk.pay.common.view.FullScreenTip;
import com.mivaro.mobile.paysdk.pay.password.response.PwdSetResponse;

final class SmsSendCallback implements ResultCallback {
    final RetrievePwdSMSFragment fragment;

    SmsSendCallback(RetrievePwdSMSFragment smsFragment) {
        super();
        fragment = smsFragment;
    }

    @Override
    public final void onResult(Object obj) {
        PwdSetResponse response = (PwdSetResponse) obj;
        FullScreenTip.getInstance().dismiss();
        // The page counts as gone when its activity is null or finishing, or the fragment is
        // detached.
        if (fragment.getActivity() == null
                || fragment.getActivity().isFinishing()
                || fragment.isDetached()) {
            return;
        }

        if ("0000".equals(response.getCode())) {
            // The countdown blocks another resend until the timer finishes.
            fragment.countDownTimer.start();
        } else {
            ToastUtils.showToast(response.getMessage());
        }
    }

}
