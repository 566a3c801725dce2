/*
 * Handles a CashierBean reply for MobilePayPwdSetFragment. It closes the loading overlay. While
 * the fragment is still on a running activity, it either finishes the activity with RESULT_OK or
 * shows the server message as a toast. On success, the reply's SpecialSecurityInfoBean extra is
 * forwarded in the result intent when present.
 */
package com.mivaro.mobile.paysdk.kernel.password.retrieve_paypwd;

import android.app.Activity;
import android.content.Intent;

import com.mivaro.mobile.paysdk.kernel.StringRes;
import com.mivaro.mobile.paysdk.kernel.password.model.SpecialSecurityInfoBean;
import com.mivaro.mobile.paysdk.kernel.util.ToastUtils;
import com.mivaro.mobile.paysdk.pay.common.net.ResultCallback;
import com.mivaro.mobile.paysdk.kernel.util.request.response.CashierBean;
import com.mivaro.mobile.paysdk.kernel.view.LoadingOverlay;

final class SpecialSecurityResultCallback implements ResultCallback {
    final MobilePayPwdSetFragment fragment;

    SpecialSecurityResultCallback(MobilePayPwdSetFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onResult(Object obj) {
        CashierBean result = (CashierBean) obj;
        LoadingOverlay.getInstance().dismiss();
        if (result != null && fragment.getActivity() != null && !fragment.isDetached() && !fragment.getActivity().isFinishing()) {
            // A "0000" code takes the success path, which shows the success toast before
            // finishing.
            if ("0000".equals(result.getResponseCode())) {
                ToastUtils.showResToast(StringRes.retrieve_pwd_success);
                Intent finishIntent = new Intent();
                // getExtra must hold a SpecialSecurityInfoBean or null; any other type makes this
                // cast fail.
                SpecialSecurityInfoBean specialSecurityInfoBean = (SpecialSecurityInfoBean) result.getExtra();
                if (specialSecurityInfoBean != null) {
                    // Stored under "specialSecurityInfoBean"; when the extra is absent, the caller
                    // gets an intent without that key.
                    finishIntent.putExtra("specialSecurityInfoBean", specialSecurityInfoBean);
                }
                fragment.getActivity().setResult(Activity.RESULT_OK, finishIntent);
                fragment.getActivity().finish();
                return;
            }
            ToastUtils.showToast(result.getResponseMsg());
        }
    }
}
