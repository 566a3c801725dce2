/*
 * Turns a status from the real-name authentication page into the next step: cancel, need-logon and
 * failure end the payment as ABORT, NEEDLOGON and FAILURE, and success requests the cashier again.
 */
package com.mivaro.mobile.rechargepaysdk.pay;

import com.mivaro.mobile.paysdk.kernel.KernelCallback;
import com.mivaro.mobile.rechargepaysdk.pay.common.util.PayNavigator;

final class PrepareStatusListener implements KernelCallback {
    final PrepareActiviy activity;

    PrepareStatusListener(PrepareActiviy activity) {
        this.activity = activity;
    }

    @Override
    public final void onAction(int status) {
        // Codes are 1-based, so status c reads actions[c - 1]; a slot left at 0 falls to default
        // and nothing happens.
        switch (StatusSwitchMap.actions[status - 1]) {
            case 1:
                PayNavigator.finishPayment(PayStatus.ABORT);
                break;
            case 2:
                // SUCCESS (auth done) restarts the cashier request on the same activity.
                activity.requestCashier();
                break;
            case 3:
                PayNavigator.finishPayment(PayStatus.NEEDLOGON);
                break;
            case 4:
                PayNavigator.finishPayment(PayStatus.FAILURE);
                break;
            default:
                break;
        }
    }
}
