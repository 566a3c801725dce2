/*
 * Routes title-bar clicks on the dense password page: it either goes back one page or clears the
 * input and starts the forgotten-password flow through a static helper on that page.
 */
package com.mivaro.mobile.transfersdk.pay.cashierpay.newPayFragment;

import com.mivaro.mobile.transfersdk.pay.common.view.OnTitleBarClickListener;

final class DenseBackListener implements OnTitleBarClickListener {

    final NewTransferDenseFragment denseFragment;
    DenseBackListener(NewTransferDenseFragment denseFragment) {
        this.denseFragment = denseFragment;
    }

    @Override
    public final void onTitleBarClick(int code) {
        // Code 0 goes back one page. Code 1 opens the forgotten-password flow. Other codes are ignored.
        switch (code) {
            case 0:
                denseFragment.getFragmentManager().popBackStack();
                break;

            case 1:
                NewTransferDenseFragment.clearInputAndStartPasswordFlow(denseFragment);
                break;

            default:
                break;
        }
    }
}
