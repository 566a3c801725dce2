/*
 * Routes title bar actions on the channel list page: action 1 opens the pay settings screen
 * through the fragment's static helper, action 0 handles going back, and any other action is
 * ignored.
 */
package com.mivaro.mobile.paysdk.pay.cashierpay.newFragment;

import com.mivaro.mobile.paysdk.pay.CashierStep;
import com.mivaro.mobile.paysdk.pay.common.utils.PayFlowHelper;
import com.mivaro.mobile.paysdk.pay.common.view.OnTitleBarActionListener;

final class ChannelBackListener implements OnTitleBarActionListener {

    final NewPayChannelFragment fragment;

    ChannelBackListener(NewPayChannelFragment newPayChannelFragment) {
        this.fragment = newPayChannelFragment;
    }

    @Override
    public final void onAction(int actionType) {
        switch (actionType) {
            case 1:
                NewPayChannelFragment.openPaySetting(fragment);
                break;
            // Back ends the whole pay session when checkedModel equals 1001 or the back stack is
            // empty; otherwise it only pops the top fragment.
            case 0:
                if (1001 == fragment.checkedModel) {
                    PayFlowHelper.abortPaySession(CashierStep.ABORT);
                } else {
                    if (fragment.getFragmentManager().getBackStackEntryCount() > 0) {
                        fragment.getFragmentManager().popBackStack();
                    } else {
                        PayFlowHelper.abortPaySession(CashierStep.ABORT);
                    }
                }
                break;
            default:
        }

    }
}
