/*
 * Button handler for the sign-pay dialog built for code 6216: it closes the dialog and ends the
 * payment with ABORT.
 */
package com.mivaro.mobile.rechargepaysdk.pay.qpayfirst;

import android.view.View;

import com.mivaro.mobile.rechargepaysdk.pay.PayStatus;
import com.mivaro.mobile.rechargepaysdk.pay.common.CustomDialog;
import com.mivaro.mobile.rechargepaysdk.pay.common.util.PayNavigator;

/**
 * 退出支付
 *
 */
final class CardErrorAbortClickListener implements View.OnClickListener {
    final SignPayResponseCallback owner;

    CardErrorAbortClickListener(SignPayResponseCallback owner) {
        this.owner = owner;
    }

    @Override public void onClick(View view) {
        // The dialog is dismissed first, before control passes to PayNavigator.
        CustomDialog.dismissDialog();
        PayNavigator.finishPayment(PayStatus.ABORT);
    }
}
