/*
 * Title-bar handler for CreditSimpleFragment: id 1 clears the dots and starts the mobile credit
 * password flow through openPasswordFlow, id 0 aborts the pay session with the CANCEL step, and
 * other ids are ignored.
 */
package com.mivaro.mobile.paysdk.pay.cashierpay.newFragment.creditPay;

import com.mivaro.mobile.paysdk.pay.CashierStep;
import com.mivaro.mobile.paysdk.pay.common.utils.PayFlowHelper;
import com.mivaro.mobile.paysdk.pay.common.view.OnTitleBarActionListener;

final class SimpleActionListener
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
            CreditSimpleFragment.openPasswordFlow(fragment);
            return;

        case 0:
            // Cancelling ends the whole session, the same as on the other credit screens.
            PayFlowHelper.abortPaySession(CashierStep.CANCEL);
            break;
        }
    }

    final CreditSimpleFragment fragment;

    SimpleActionListener(CreditSimpleFragment creditSimpleFragment)
    {
        fragment = creditSimpleFragment;
    }
}
