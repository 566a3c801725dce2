/*
 * Result callback for the credit pay request: it casts the result to PayResponse and, while the
 * activity is usable, passes both to the static CreditPayPrepareActivity.handleCreditResponse.
 */
package com.mivaro.mobile.paysdk.pay.cashierpay;

import com.mivaro.mobile.paysdk.pay.common.net.ResultCallback;
import com.mivaro.mobile.paysdk.pay.common.net.response.PayResponse;
import com.mivaro.mobile.paysdk.pay.common.utils.ActivityUtils;

/**
 * 信用支付请求回调
 */
final class CreditPayCallback implements ResultCallback {

    final CreditPayPrepareActivity activity;

    CreditPayCallback(CreditPayPrepareActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onResult(Object response) {
        PayResponse payResponse = (PayResponse) response;
        // A result that arrives after the activity becomes unavailable is dropped.
        if (ActivityUtils.isActivityUnavailable(activity)) {
            return;
        }
        CreditPayPrepareActivity.handleCreditResponse(activity, payResponse);
    }

    /**
     * The byte parameter is ignored, and construction delegates to the single-argument form.
     */
    CreditPayCallback(CreditPayPrepareActivity activity, byte unused) {
        this(activity);
    }

}
