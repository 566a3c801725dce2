/*
 * Title-bar handler for CreditDenseFragment: id 1 clears the input and starts the credit password
 * flow through openPasswordFlow, id 0 aborts the pay session with the CANCEL step, and any other
 * id returns without effect.
 */
package com.mivaro.mobile.paysdk.pay.cashierpay.newFragment.creditPay;

import com.mivaro.mobile.paysdk.pay.CashierStep;
import com.mivaro.mobile.paysdk.pay.common.utils.PayFlowHelper;
import com.mivaro.mobile.paysdk.pay.common.view.OnTitleBarActionListener;

final class DenseFragmentActionListener
    implements OnTitleBarActionListener
{

    @Override
    public final void onAction(int id)
    {
        switch (id)
        {
        default:
            return;

        case 1:
            CreditDenseFragment.openPasswordFlow(fragment);
            return;

        case 0:
            // Cancelling ends the whole session instead of returning to a previous screen.
            PayFlowHelper.abortPaySession(CashierStep.CANCEL);
            break;
        }
    }

    final CreditDenseFragment fragment;

    DenseFragmentActionListener(CreditDenseFragment creditDenseFragment)
    {
        fragment = creditDenseFragment;
    }
}
