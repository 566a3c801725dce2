/*
 * Empties the dense fragment's amount field when the dialog this callback is attached to is
 * dismissed.
 */
package com.mivaro.mobile.paysdk.pay.cashierpay.newFragment;

import com.mivaro.mobile.paysdk.pay.common.utils.DismissCallback;

final class ClearInputCallback implements DismissCallback {
    final NewDenseFragment fragment;

    ClearInputCallback(NewDenseFragment dense) {
        fragment = dense;
    }

    @Override
    public final void onDismiss() {
        fragment.amountEdit.setText("");
    }
}
