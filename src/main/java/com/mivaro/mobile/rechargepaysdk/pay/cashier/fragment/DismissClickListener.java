/*
 * Closes the shared CustomDialog on click and does nothing else, so the payment flow stays where
 * it was.
 */
package com.mivaro.mobile.rechargepaysdk.pay.cashier.fragment;

import android.view.View;

import com.mivaro.mobile.rechargepaysdk.pay.common.CustomDialog;

final class DismissClickListener implements View.OnClickListener {
    final SdkSMSFragment fragment;

    DismissClickListener(SdkSMSFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        CustomDialog.dismissDialog();
    }
}
