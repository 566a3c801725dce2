/*
 * Result callback for the cashier prepare request: it casts the result to PayResponse and, while
 * the activity is still usable, hands it to the activity's handleCashierResponse.
 */
package com.mivaro.mobile.paysdk.pay.cashierpay;

import com.mivaro.mobile.paysdk.pay.common.net.ResultCallback;
import com.mivaro.mobile.paysdk.pay.common.net.response.PayResponse;
import com.mivaro.mobile.paysdk.pay.common.utils.ActivityUtils;

/**
 * 预初始化收银台请求回调
 */
final class CashierPrepareCallback implements ResultCallback {

    final CashierPrepareActivity activity;

    CashierPrepareCallback(CashierPrepareActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onResult(Object response) {
        PayResponse payResponse = (PayResponse) response;
        // A result that arrives after ActivityUtils reports the activity unavailable is dropped.
        if (ActivityUtils.isActivityUnavailable(activity)) {
            return;
        }
        activity.handleCashierResponse(payResponse);
    }

    /**
     * The byte argument is ignored; this overload delegates to the one-argument constructor.
     */
    CashierPrepareCallback(CashierPrepareActivity activity, byte unused) {
        this(activity);
    }

}
