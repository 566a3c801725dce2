/*
 * Handles the send-SMS reply for RetrievePwdSMSFragment. It closes the loading overlay. While the
 * fragment is attached to a running activity, a "0000" code starts the resend countdown and any
 * other code shows the server message.
 */
package com.mivaro.mobile.paysdk.kernel.password.retrieve_paypwd;

import com.mivaro.mobile.paysdk.kernel.password.model.FindPayPwdMethodBean;
import com.mivaro.mobile.paysdk.kernel.util.ToastUtils;
import com.mivaro.mobile.paysdk.pay.common.net.ResultCallback;
import com.mivaro.mobile.paysdk.kernel.view.LoadingOverlay;

final class SmsSendResultCallback implements ResultCallback {
    final RetrievePwdSMSFragment fragment;

    SmsSendResultCallback(RetrievePwdSMSFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onResult(Object obj) {
        FindPayPwdMethodBean retrieveBean = (FindPayPwdMethodBean) obj;
        LoadingOverlay.getInstance().dismiss();
        // Only the screen updates depend on this check; the overlay has already been closed.
        if (fragment.getActivity() != null && !fragment.getActivity().isFinishing() && !fragment.isDetached()) {
            if ("0000".equals(retrieveBean.getResponseCode())) {
                // countDownTimer is created in onCreateView, so this reply must arrive after the
                // view exists.
                fragment.countDownTimer.start();
            } else {
                ToastUtils.showToast(retrieveBean.getResponseMsg());
            }
        }
    }
}
