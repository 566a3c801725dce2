/*
 * Reacts to kernel action codes for CashierPrepareActivity. Each code is translated through
 * ActionIndexMap.RESULT_INDEX, and the result either ends the flow with a PayResult or reloads
 * cashier info.
 */
package com.mivaro.mobile.transfersdk.pay.cashierpay;

import com.mivaro.mobile.paysdk.kernel.KernelCallback;
import com.mivaro.mobile.transfersdk.pay.PayResult;
import com.mivaro.mobile.transfersdk.pay.common.utils.ResultNavigator;

final class ResultActionListener implements KernelCallback {

    final CashierPrepareActivity activity;
    
    ResultActionListener(CashierPrepareActivity cashierprepareactivity) {
        super();
        activity = cashierprepareactivity;
    }

    
    @Override
    public final void onAction(int i) {
        // The code i must lie between 1 and the table length. A code with no mapped entry reads 0
        // and falls to the default case, which does nothing; PageCode.SUCCESS, for example, maps
        // to case 2.
        switch (ActionIndexMap.RESULT_INDEX[i - 1]) {
            case 1:
                ResultNavigator.finishWithResult(PayResult.ABORT);
                break;

            case 2:
                // Success here does not end the flow; it loads cashier info again.
                activity.loadCashierInfo();
                break;

            case 3:
                ResultNavigator.finishWithResult(PayResult.NEEDLOGON);
                break;

            case 4:
                ResultNavigator.finishWithResult(PayResult.FAILURE);
                break;

            default:
                break;
        }
    }

}
