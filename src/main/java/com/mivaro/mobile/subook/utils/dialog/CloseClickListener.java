/*
 * Handles the close control of PaySuccessDialog: it runs the dialog's callback if one is set, then
 * dismisses while allowing state loss.
 */
package com.mivaro.mobile.subook.utils.dialog;

import android.view.View;

final class CloseClickListener implements View.OnClickListener {

    final PaySuccessDialog dialog;

    CloseClickListener(PaySuccessDialog dialog) {
        super();
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        if (null != dialog.callback) {
            dialog.callback.onAction();
        }
        dialog.dismissAllowingStateLoss();
    }

}
