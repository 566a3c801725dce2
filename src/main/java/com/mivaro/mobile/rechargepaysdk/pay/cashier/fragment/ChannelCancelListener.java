/*
 * Handles a title-bar click on the channel list by either ending the payment as ABORT or stepping
 * back one fragment. It decides from the fragment's checkedModel and back stack at click time, and
 * never looks at viewId.
 */
package com.mivaro.mobile.rechargepaysdk.pay.cashier.fragment;

import com.mivaro.mobile.rechargepaysdk.pay.PayStatus;
import com.mivaro.mobile.rechargepaysdk.pay.common.util.PayNavigator;
import com.mivaro.mobile.rechargepaysdk.pay.common.view.TitleBarListener;

final class ChannelCancelListener implements TitleBarListener {

    final RechargeChannelFragment channelFragment;

    ChannelCancelListener(RechargeChannelFragment fragment) {
        this.channelFragment = fragment;
    }

    @Override
    public final void onTitleBarClick(int viewId) {
        // A checkedModel of 1001 aborts at once, even when the back stack still holds entries.
        if (1001 == channelFragment.checkedModel) {
            PayNavigator.finishPayment(PayStatus.ABORT);
        } else {
            // An empty back stack leaves nothing to pop, so the payment is aborted instead.
            if (channelFragment.getFragmentManager().getBackStackEntryCount() > 0) {
                channelFragment.getFragmentManager().popBackStack();
            } else {
                PayNavigator.finishPayment(PayStatus.ABORT);
            }
        }

    }

}
