/*
 * When the user confirms the auto-pay dialog, turns on auto-pay for the view's book and signals
 * the buy callback to start and then finish.
 */
package com.mivaro.mobile.subook.activity.readpage;

import com.mivaro.mobile.subook.utils.dialog.OnBooleanResultListener;

final class AutoPayConfirmListener implements OnBooleanResultListener {
    AutoPayConfirmListener(BuyWayView view) {
        this.view = view;
    }

    final BuyWayView view;

    @Override
    public final void onResult(boolean paramBoolean) {
        // A cancel or negative answer does nothing, so auto-pay stays as it was.
        if (!paramBoolean)
            return;

        this.view.book.setAutoPay(true);
        this.view.callback.onBuyStart();
        this.view.callback.onBuyFinish();
    }
}
