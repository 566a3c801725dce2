/*
 * Dialog callback that empties the dense password page's amountInput field when the dialog reports
 * its result action.
 */
package com.mivaro.mobile.transfersdk.pay.cashierpay.newPayFragment;

import com.mivaro.mobile.transfersdk.pay.common.utils.DialogResultCallback;

final class ClearTextListener implements DialogResultCallback {

    final NewTransferDenseFragment denseFragment;
    ClearTextListener(NewTransferDenseFragment denseFragment) {
        this.denseFragment = denseFragment;
    }

    @Override
    public final void onResultAction() {
        denseFragment.amountInput.setText("");
    }
}
