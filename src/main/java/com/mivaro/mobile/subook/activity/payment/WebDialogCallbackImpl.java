/*
 * Dialog action that ends the payment web activity through finishWithSuccess, the same exit the
 * back button uses after payment.
 */
package com.mivaro.mobile.subook.activity.payment;

import com.mivaro.mobile.subook.utils.dialog.DialogCallback;

final class WebDialogCallbackImpl implements DialogCallback {

    final SNPaymentWebActivity activity;

    WebDialogCallbackImpl(SNPaymentWebActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAction() {
        activity.finishWithSuccess();
    }
}
