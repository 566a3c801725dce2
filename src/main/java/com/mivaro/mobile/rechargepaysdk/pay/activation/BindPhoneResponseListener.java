/*
 * Receives the result of the bind-phone SMS request as a CashierBean. Once the fragment's activity
 * is no longer usable, nothing more happens. On success, a toast confirms the send and the SMS
 * entry screen is shown. On failure, the server's message is shown only when one is present.
 */
package com.mivaro.mobile.rechargepaysdk.pay.activation;

import com.mivaro.mobile.rechargepaysdk.pay.StringRes;
import com.mivaro.mobile.rechargepaysdk.pay.common.net.ResponseCallback;
import com.mivaro.mobile.rechargepaysdk.pay.common.net.model.CashierBean;
import com.mivaro.mobile.rechargepaysdk.pay.common.util.ActivityAliveChecker;
import com.mivaro.mobile.rechargepaysdk.pay.common.util.ToastUtils;
import com.mivaro.mobile.rechargepaysdk.pay.common.view.TipOverlay;

final class BindPhoneResponseListener implements ResponseCallback {
    final EppBindPhoneFragment owner;

    BindPhoneResponseListener(EppBindPhoneFragment fragment) {
        owner = fragment;
    }

    @Override
    public final void onResponse(Object response) {
        CashierBean result = (CashierBean) response;
        // Runs before the liveness check, so the overlay is hidden even when the screen has gone.
        TipOverlay.getInstance().dismiss();
        if (!ActivityAliveChecker.isActivityUnavailable(owner.getActivity(), owner)) {
            if (result.isSuccess()) {
                ToastUtils.showToast(owner.getString(StringRes.pay_send_sms_success));
                EppBindPhoneFragment.showPhoneSmsFragment(owner);
            } else if (result.getMessage() != null) {
                ToastUtils.showToast(result.getMessage());
            }
        }
    }
}
