/*
 * Handles the server reply to the password reset request. On success it closes the host activity
 * with RESULT_OK; any other code shows the server's message.
 */
package com.mivaro.mobile.paysdk.pay.password;

import android.app.Activity;
import android.content.Intent;

import com.mivaro.mobile.paysdk.pay.PayStringRes;
import com.mivaro.mobile.paysdk.pay.common.net.ResultCallback;
import com.mivaro.mobile.paysdk.pay.common.utils.ToastUtils;
import com.mivaro.mobile.paysdk.pay.common.view.FullScreenTip;
import com.mivaro.mobile.paysdk.pay.password.response.PwdSetResponse;

final class PwdSetNetCallback implements ResultCallback {
    final MobilePayPwdSetFragment fragment;

    PwdSetNetCallback(MobilePayPwdSetFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onResult(Object object) {
        PwdSetResponse setResponse = (PwdSetResponse) object;
        // The submitting tip is dismissed before the checks, so it closes even when the reply is
        // null or the fragment is gone.
        FullScreenTip.getInstance().dismiss();
        // A null reply, a detached fragment, or a missing or finishing activity is ignored,
        // because there is no screen left to update.
        if (setResponse != null && fragment.getActivity() != null && !fragment.isDetached() && !fragment.getActivity().isFinishing()) {
            // "0000" is the success code; putting the constant first makes a null code count as
            // failure.
            if ("0000".equals(setResponse.getCode())) {
                ToastUtils.showToast(PayStringRes.pwdSetSuccess);
                Intent intent = new Intent();
                fragment.getActivity().setResult(Activity.RESULT_OK, intent);
                fragment.getActivity().finish();
                return;
            }
            ToastUtils.showToast(setResponse.getMessage());
        }
    }
}
