/*
 * Handles the reply to a pay-password reset. It always dismisses the loading overlay first. Then,
 * only while the fragment's activity is still usable, it either reports success and closes the
 * activity with the new password as its result, or shows the server's message in a toast. A
 * response code of "0000" selects the success branch; any other code, including null, selects the
 * message branch.
 */
package com.mivaro.mobile.paysdk.kernel.password.retrieve_paypwd;

import android.app.Activity;
import android.content.Intent;

import com.mivaro.mobile.paysdk.kernel.StringRes;
import com.mivaro.mobile.paysdk.kernel.password.model.FindPayPwdMethodBean;
import com.mivaro.mobile.paysdk.kernel.util.ActivityUtil;
import com.mivaro.mobile.paysdk.kernel.util.ToastUtils;
import com.mivaro.mobile.paysdk.pay.common.net.ResultCallback;
import com.mivaro.mobile.paysdk.kernel.view.LoadingOverlay;

final class RetrievePwdResultCallback implements ResultCallback {
    final RetrievePwdSetFragment fragment;

    RetrievePwdResultCallback(RetrievePwdSetFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onResult(Object rsp) {
        // rsp must be a FindPayPwdMethodBean; the unchecked cast throws ClassCastException for any
        // other type.
        FindPayPwdMethodBean bean = (FindPayPwdMethodBean) rsp;
        // Dismissed before the activity check so the overlay is removed even when the screen has
        // already gone away.
        LoadingOverlay.getInstance().dismiss();
        // Nothing that touches the fragment or its activity runs once ActivityUtil reports it
        // invalid.
        if (!ActivityUtil.isActivityInvalid(fragment.getActivity(), fragment)) {
            if ("0000".equals(bean.getResponseCode())) {
                ToastUtils.showResToast(StringRes.pwdSetSuccessTip);
                Intent intent = new Intent();
                // The caller receives the password under the "payPwd" extra together with
                // RESULT_OK, read from passwordInput at the moment the reply arrives; finish()
                // then hands control back to the starting activity.
                intent.putExtra("payPwd", fragment.passwordInput.getText().toString());
                fragment.getActivity().setResult(Activity.RESULT_OK, intent);
                fragment.getActivity().finish();
            } else {
                ToastUtils.showToast(bean.getResponseMsg());
            }
        }
    }
}
