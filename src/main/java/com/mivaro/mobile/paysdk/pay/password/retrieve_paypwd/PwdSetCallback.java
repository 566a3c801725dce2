/*
 * Handles the reply to the set-password request. The loading overlay is always dismissed. On
 * success the new password is returned to the calling activity and the activity finishes; on
 * failure the server message is shown.
 */
package com.mivaro.mobile.paysdk.pay.password.retrieve_paypwd;

import android.app.Activity;
import android.content.Intent;

import com.mivaro.mobile.paysdk.pay.PayStringRes;
import com.mivaro.mobile.paysdk.pay.common.net.ResultCallback;
import com.mivaro.mobile.paysdk.pay.common.utils.ActivityUtils;
import com.mivaro.mobile.paysdk.pay.common.utils.ToastUtils;
import com.mivaro.mobile.paysdk.pay.common.view.FullScreenTip;
import com.mivaro.mobile.paysdk.pay.password.response.PwdSetResponse;

final class PwdSetCallback implements ResultCallback {
    final RetrievePwdSetFragment fragment;

    PwdSetCallback(RetrievePwdSetFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onResult(Object obj) {
        PwdSetResponse response = (PwdSetResponse)obj;
        // The overlay is dismissed before the activity check, so it closes even when the reply
        // arrives after the screen has gone.
        FullScreenTip.getInstance().dismiss();
        // Returns without touching the UI when the activity or fragment is no longer usable. The
        // getActivity() calls below rely on this check.
        if(ActivityUtils.isActivityUnavailable(fragment.getActivity(), fragment))
            return;
        // Only the code "0000" takes the success path. Any other code shows the response message
        // and leaves the screen open so the user can retry.
        if("0000".equals(response.getCode())) {
            ToastUtils.showToast(PayStringRes.pwd_set_success);
            Intent intent = new Intent();
            intent.putExtra("payPwd", fragment.pwdEditText.getText().toString());
            // The password travels back in the "payPwd" extra.
            fragment.getActivity().setResult(Activity.RESULT_OK, intent);
            // setResult is called before finish so that the caller receives RESULT_OK together
            // with the intent.
            fragment.getActivity().finish();
        } else {
            ToastUtils.showToast(response.getMessage());
        }
    }
}
