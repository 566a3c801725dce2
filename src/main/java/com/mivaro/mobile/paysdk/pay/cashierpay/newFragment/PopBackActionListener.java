/*
 * Title-bar action handler for NewPaySalseFragment: action id 0 pops the fragment manager's back
 * stack, and every other id is ignored.
 */
package com.mivaro.mobile.paysdk.pay.cashierpay.newFragment;

import com.mivaro.mobile.paysdk.pay.common.view.OnTitleBarActionListener;

final class PopBackActionListener implements OnTitleBarActionListener
{

    @Override
    public final void onAction(int id)
    {
        switch (id)
        {
        case 0: 
            // popBackStack is asynchronous, so the pop is queued and carried out later by the
            // fragment manager.
            fragment.getFragmentManager().popBackStack();
            break;
        default:
            break;
        }
    }

    final NewPaySalseFragment fragment;

    PopBackActionListener(NewPaySalseFragment fragment)
    {
        this.fragment = fragment;
    }
}
