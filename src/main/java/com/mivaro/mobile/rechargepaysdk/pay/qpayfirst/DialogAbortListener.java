/*
 * Click handler that closes the shared CustomDialog and then ends the payment flow with an abort
 * status through PayNavigator.
 */
package com.mivaro.mobile.rechargepaysdk.pay.qpayfirst;

import android.view.View;

import com.mivaro.mobile.rechargepaysdk.pay.PayStatus;
import com.mivaro.mobile.rechargepaysdk.pay.common.CustomDialog;
import com.mivaro.mobile.rechargepaysdk.pay.common.util.PayNavigator;

/**
 * Dismisses the CustomDialog and cancels the payment.
 */
final class DialogAbortListener implements View.OnClickListener {
    final QPayFirstActivity activity;

    DialogAbortListener(final QPayFirstActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(final View v) {
        // The dialog is closed through CustomDialog's static method, not through the stored
        // activity.
        CustomDialog.dismissDialog();
        PayNavigator.finishPayment(PayStatus.ABORT);
    }
}
