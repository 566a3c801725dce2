/*
 * Confirm callback for the dense-password fragment; each onConfirm empties its passwordEdit field.
 */
package com.mivaro.mobile.rechargepaysdk.pay.cashier.fragment;

import com.mivaro.mobile.rechargepaysdk.pay.common.util.ResultCallback;

final class DenseClearListener implements ResultCallback{

    final RechargeDenseFragment denseFragment;

    DenseClearListener(RechargeDenseFragment fragment) {
        this.denseFragment = fragment;
    }

    @Override
    public final void onConfirm() {
        denseFragment.passwordEdit.setText("");
    }

}
