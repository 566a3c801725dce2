/*
 * Title-bar action handler for NewSimpleFragment that dispatches by id: 1 starts the fragment's
 * password flow, 0 pops the back stack, and any other id does nothing.
 */
package com.mivaro.mobile.paysdk.pay.cashierpay.newFragment;

import com.mivaro.mobile.paysdk.pay.common.view.OnTitleBarActionListener;

final class SimpleActionListener
    implements OnTitleBarActionListener
{

    @Override
    public final void onAction(int id)
    {
        switch (id)
        {
        // Every case returns, so the order of the cases inside the switch has no effect on the
        // result.
        default:
            return;

        case 1:
            NewSimpleFragment.openPasswordFlow(fragment);
            return;

        case 0:
            fragment.getFragmentManager().popBackStack();
            return;
        }
    }

    final NewSimpleFragment fragment;

    SimpleActionListener(NewSimpleFragment newSimpleFragment)
    {
        fragment = newSimpleFragment;
    }
}
