/*
 * Button handler for the non-cancelable sign-pay dialog built for code 0206: it closes the dialog
 * and ends the payment with ABORT.
 */
package com.mivaro.mobile.rechargepaysdk.pay.qpayfirst;

import android.view.View;

import com.mivaro.mobile.rechargepaysdk.pay.PayStatus;
import com.mivaro.mobile.rechargepaysdk.pay.common.CustomDialog;
import com.mivaro.mobile.rechargepaysdk.pay.common.util.PayNavigator;

/**
 * 确认/终止按钮点击事件
 *
 */
final class ConfirmAbortClickListener implements View.OnClickListener {
    final SignPayResponseCallback owner;

    ConfirmAbortClickListener(SignPayResponseCallback owner) {
        this.owner = owner;
    }

    @Override public void onClick(View view) {
        // Behaves like CardErrorAbortClickListener; the two differ only in which response code
        // builds them.
        CustomDialog.dismissDialog();
        PayNavigator.finishPayment(PayStatus.ABORT);
    }
}
