/*
 * Handles the server reply to a MobilePayPwdSetFragment request. It first closes the loading
 * overlay. It then either shows a success toast and ends the activity with RESULT_OK, or shows the
 * server's message. Nothing on screen changes if the reply is null or the fragment is no longer
 * attached to a running activity.
 */
package com.mivaro.mobile.paysdk.kernel.password.retrieve_paypwd;

import android.app.Activity;
import android.content.Intent;

import com.mivaro.mobile.paysdk.kernel.StringRes;
import com.mivaro.mobile.paysdk.kernel.password.model.FindPayPwdMethodBean;
import com.mivaro.mobile.paysdk.kernel.util.ToastUtils;
import com.mivaro.mobile.paysdk.pay.common.net.ResultCallback;
import com.mivaro.mobile.paysdk.kernel.view.LoadingOverlay;

final class FindPwdResultCallback implements ResultCallback {
    final MobilePayPwdSetFragment fragment;

    FindPwdResultCallback(MobilePayPwdSetFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onResult(Object obj) {
        FindPayPwdMethodBean result = (FindPayPwdMethodBean) obj;
        // Dismissed before any check, so the overlay closes even when the reply is then ignored.
        LoadingOverlay.getInstance().dismiss();
        if (result != null && fragment.getActivity() != null && !fragment.isDetached() && !fragment.getActivity().isFinishing()) {
            // A "0000" code takes the success path; any other code shows getResponseMsg as a
            // toast.
            if ("0000".equals(result.getResponseCode())) {
                ToastUtils.showResToast(StringRes.retrieve_pwd_success);
                // The intent is empty, so the caller learns only RESULT_OK.
                Intent finishIntent = new Intent();
                fragment.getActivity().setResult(Activity.RESULT_OK, finishIntent);
                fragment.getActivity().finish();
                return;
            }
            ToastUtils.showToast(result.getResponseMsg());
        }
    }
}
