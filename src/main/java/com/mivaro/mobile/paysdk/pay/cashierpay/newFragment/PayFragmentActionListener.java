/*
 * Title bar handler for the pay fragment: action 0 ends the whole pay session with
 * CashierStep.ABORT instead of popping a fragment, and every other action is ignored.
 */
package com.mivaro.mobile.paysdk.pay.cashierpay.newFragment;

import com.mivaro.mobile.paysdk.pay.CashierStep;
import com.mivaro.mobile.paysdk.pay.common.utils.PayFlowHelper;
import com.mivaro.mobile.paysdk.pay.common.view.OnTitleBarActionListener;

final class PayFragmentActionListener implements OnTitleBarActionListener {
    final NewPayFragment fragment;

    PayFragmentActionListener(NewPayFragment newPayFragment) {
        this.fragment = newPayFragment;
    }

    @Override
    public final void onAction(int actionType) {
        switch (actionType) {
            case 0:
                PayFlowHelper.abortPaySession(CashierStep.ABORT);
                break;

            default:
        }
    }
}
