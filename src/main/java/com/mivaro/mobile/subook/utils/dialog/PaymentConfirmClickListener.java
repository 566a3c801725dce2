/*
 * Hands PaymentDialog's currently selected payType to its PaymentWaySelectListener, if one is set,
 * then dismisses while allowing state loss.
 */
package com.mivaro.mobile.subook.utils.dialog;

import android.view.View;

final class PaymentConfirmClickListener implements View.OnClickListener {

    final PaymentDialog dialog;

    PaymentConfirmClickListener(PaymentDialog dialog) {
        super();
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        if (null != dialog.callback) {
            dialog.callback.onPayTypeConfirm(dialog.payType);
        }
        dialog.dismissAllowingStateLoss();
    }
}
