/*
 * Handles the reply to the simple password reset used for "PayPwd". It dismisses the submitting
 * tip, ignores the reply when the fragment or activity is gone, and on code "0000" finishes the
 * activity with RESULT_OK.
 */
package com.mivaro.mobile.paysdk.pay.password;

import android.app.Activity;
import android.content.Intent;

import com.mivaro.mobile.paysdk.pay.PayStringRes;
import com.mivaro.mobile.paysdk.pay.cashierpay.model.SpecialSecurityInfoBean;
import com.mivaro.mobile.paysdk.pay.common.net.ResultCallback;
import com.mivaro.mobile.paysdk.pay.common.net.response.PayResponse;
import com.mivaro.mobile.paysdk.pay.common.utils.ToastUtils;
import com.mivaro.mobile.paysdk.pay.common.view.FullScreenTip;

final class SpecialPwdSetNetCallback implements ResultCallback {
    final MobilePayPwdSetFragment fragment;

    SpecialPwdSetNetCallback(MobilePayPwdSetFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onResult(Object object) {
        PayResponse response = (PayResponse) object;
        FullScreenTip.getInstance().dismiss();
        if (response != null && fragment.getActivity() != null && !fragment.isDetached() && !fragment.getActivity().isFinishing()) {
            if ("0000".equals(response.getResponseCode())) {
                ToastUtils.showToast(PayStringRes.pwdSetSuccess);
                Intent intent = new Intent();
                // The reply data is cast to SpecialSecurityInfoBean and, when present, returned to
                // the caller under "specialSecurityInfoBean"; without it the result intent carries
                // no extras.
                SpecialSecurityInfoBean securityInfoBean = (SpecialSecurityInfoBean) response.getData();
                if (securityInfoBean != null) {
                    intent.putExtra("specialSecurityInfoBean", securityInfoBean);
                }
                fragment.getActivity().setResult(Activity.RESULT_OK, intent);
                fragment.getActivity().finish();
                return;
            }
            // Any other code shows the server's message and leaves the user on the confirm screen
            // with the digits cleared.
            ToastUtils.showToast(response.getResponseMsg());
        }
    }
}
