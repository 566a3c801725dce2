/*
 * Passes the PayComfirmDialog's current payType to its listener, if one is set, and then dismisses
 * the dialog while allowing state loss.
 */
package com.mivaro.mobile.subook.utils.dialog;

import android.view.View;

final class PayConfirmClickListener implements View.OnClickListener {

    final PayComfirmDialog dialog;

    PayConfirmClickListener(PayComfirmDialog dialog) {
        super();
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        if (null != dialog.listener) {
            dialog.listener.onConfirm(dialog.payType);
        }
        dialog.dismissAllowingStateLoss();
    }
}
