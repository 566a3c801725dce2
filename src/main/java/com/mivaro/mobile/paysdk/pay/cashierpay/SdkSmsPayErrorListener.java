/*
 * Error handler for the restitution query started by SdkSmsPayCallback. If the fragment is still
 * usable, it opens the password-reset flow's success page with the pay response's uuid, the
 * first-simple-password flag, the isPayPwd argument and the prepared bundle.
 */
package com.mivaro.mobile.paysdk.pay.cashierpay;

import android.os.Bundle;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.mivaro.mobile.paysdk.pay.cashierpay.model.smspay.SmsAndPayResponse;
import com.mivaro.mobile.paysdk.pay.common.utils.ActivityUtils;
import com.mivaro.mobile.paysdk.pay.password.verify.PwdResetFlow;

/**
 * Sdk短信支付错误监听器
 */
final class SdkSmsPayErrorListener implements Response.ErrorListener {

    final SdkSmsPayCallback owner;
    final SmsAndPayResponse response;
    final Bundle bundle;

    SdkSmsPayErrorListener(SdkSmsPayCallback owner, SmsAndPayResponse response, Bundle bundle) {
        this.owner = owner;
        this.response = response;
        this.bundle = bundle;
    }

    @Override
    public final void onErrorResponse(VolleyError error) {
        // The error itself is not inspected; every error leads to the same success page once the
        // fragment passes this check.
        if (ActivityUtils.isActivityUnavailable(owner.fragment.getActivity(), owner.fragment)) {
            return;
        }
        new PwdResetFlow();
        PwdResetFlow.openSuccessPage(owner.fragment.getActivity(),
                response.getUuid(),
                owner.fragment.cashierBean.getSecurity().isIsFirstSimplePwd(),
                owner.fragment.getArguments().getBoolean("isPayPwd"),
                bundle);
    }

}
