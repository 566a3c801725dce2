/*
 * Result callback for RechargeSimpleFragment: when the user confirms, it clears the fragment's
 * security input by calling reset.
 */
package com.mivaro.mobile.rechargepaysdk.pay.cashier.fragment;

import com.mivaro.mobile.rechargepaysdk.pay.common.util.ResultCallback;

final class SimpleResultListener implements ResultCallback {
    final RechargeSimpleFragment fragment;

    SimpleResultListener(RechargeSimpleFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onConfirm() {
        fragment.securityEdit.reset();
    }
}
