/*
 * Title-bar handler for the pay fragment. A click on view id 0 ends the payment as ABORT, and
 * every other id is ignored.
 */
package com.mivaro.mobile.rechargepaysdk.pay.cashier.fragment;

import com.mivaro.mobile.rechargepaysdk.pay.PayStatus;
import com.mivaro.mobile.rechargepaysdk.pay.common.util.PayNavigator;
import com.mivaro.mobile.rechargepaysdk.pay.common.view.TitleBarListener;

final class PayDialogListener implements TitleBarListener {
    final RechargePayFragment payFragment;

    PayDialogListener(RechargePayFragment fragment) {
        this.payFragment = fragment;
    }

    @Override
    public final void onTitleBarClick(int viewId) {
        switch (viewId) {
            case 0:
                PayNavigator.finishPayment(PayStatus.ABORT);
                break;
            default:
                break;
        }
    }
}
