/*
 * Handles the response to the request that sends the SMS code. On response code 0000 it shows a
 * confirmation toast, starts the fragment's countdown timer, shows the masked phone number when
 * one is given and keeps the returned RechargeData on the fragment. Any other code shows the
 * server's message as a toast.
 */
package com.mivaro.mobile.rechargepaysdk.pay.cashier.fragment;

import com.mivaro.mobile.rechargepaysdk.pay.StringRes;
import com.mivaro.mobile.rechargepaysdk.pay.common.net.ResponseCallback;
import com.mivaro.mobile.rechargepaysdk.pay.common.net.model.CashierBean;
import com.mivaro.mobile.rechargepaysdk.pay.common.net.model.sms.RechargeData;
import com.mivaro.mobile.rechargepaysdk.pay.common.util.ActivityAliveChecker;
import com.mivaro.mobile.rechargepaysdk.pay.common.util.ResourceUtils;
import com.mivaro.mobile.rechargepaysdk.pay.common.util.ToastUtils;
import com.mivaro.mobile.rechargepaysdk.pay.common.view.TipOverlay;

final class RechargeDataCallback implements ResponseCallback {
    final SdkSMSFragment fragment;

    RechargeDataCallback(SdkSMSFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onResponse(Object result) {
        CashierBean cbRechargeData = (CashierBean) result;
        // The loading overlay is closed before any check, so it goes away even when the fragment
        // is gone or the response is null.
        TipOverlay.getInstance().dismiss();
        if (ActivityAliveChecker.isActivityUnavailable(fragment.getActivity(), fragment)) {
            return;
        }
        // A null bean means no usable response: only a generic failure toast is shown and no
        // fragment state changes.
        if (cbRechargeData == null) {
            ToastUtils.showToast(StringRes.requestFailed);
            return;
        }
        RechargeData data = (RechargeData) cbRechargeData.getAttachedObject();
        if ("0000".equals(cbRechargeData.getResponseCode())) {
            ToastUtils.showToast(StringRes.smsSent);
            fragment.countDownTimer.start();
            // Without a masked phone the hint text keeps whatever it showed before.
            if (data.getSmsInfo().getMaskedPhone() != null) {
                fragment.phoneHintText.setText(ResourceUtils.getFormattedString(StringRes.smsSentToPhone,
                        new Object[]{data.getSmsInfo().getMaskedPhone()}));
            }
            // Stored only on success, so a failed request leaves any earlier quickPayInfo in
            // place.
            fragment.quickPayInfo = data;
        } else {
            ToastUtils.showToast(cbRechargeData.getResponseMsg());
        }
    }
}
