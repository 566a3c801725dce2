/*
 * Title-bar handler for CreditPayFragment: action id 0 ends the pay session with the CANCEL step,
 * and every other id is ignored.
 */
package com.mivaro.mobile.paysdk.pay.cashierpay.newFragment.creditPay;

import com.mivaro.mobile.paysdk.pay.CashierStep;
import com.mivaro.mobile.paysdk.pay.common.utils.PayFlowHelper;
import com.mivaro.mobile.paysdk.pay.common.view.OnTitleBarActionListener;

final class CreditPayActionListener
    implements OnTitleBarActionListener
{

    @Override
    public final void onAction(int id)
    {
        switch (id)
        {
        // Unknown ids return without any effect.
        default:
            return;

        case 0:
            // Cancelling ends the whole pay session instead of popping back to a previous screen.
            PayFlowHelper.abortPaySession(CashierStep.CANCEL);
            break;
        }
    }

    final CreditPayFragment fragment;

    CreditPayActionListener(CreditPayFragment creditPayFragment)
    {
        fragment = creditPayFragment;
    }
}
