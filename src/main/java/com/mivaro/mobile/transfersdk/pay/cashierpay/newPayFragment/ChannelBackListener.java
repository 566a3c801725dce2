/*
 * Handles the title-bar click on the channel picker page; the click code is ignored. When the
 * picker's checkedModel is not 1001 and the back stack has entries, it pops one page back.
 * Otherwise it ends the flow with PayResult.ABORT.
 */
package com.mivaro.mobile.transfersdk.pay.cashierpay.newPayFragment;

import com.mivaro.mobile.transfersdk.pay.PayResult;
import com.mivaro.mobile.transfersdk.pay.common.utils.ResultNavigator;
import com.mivaro.mobile.transfersdk.pay.common.view.OnTitleBarClickListener;

final class ChannelBackListener implements OnTitleBarClickListener {

    final NewTransferChannelFragment channelFragment;

    ChannelBackListener(NewTransferChannelFragment channelFragment) {
        this.channelFragment = channelFragment;
    }

    @Override
    public final void onTitleBarClick(int code) {
        if (1001 != channelFragment.checkedModel) {
            // An empty back stack means there is no page to return to, so the flow is aborted
            // rather than popping nothing.
            if (channelFragment.getFragmentManager().getBackStackEntryCount() > 0) {
                channelFragment.getFragmentManager().popBackStack();
            } else {
                ResultNavigator.finishWithResult(PayResult.ABORT);
            }
        } else {
            ResultNavigator.finishWithResult(PayResult.ABORT);
        }
    }
}
