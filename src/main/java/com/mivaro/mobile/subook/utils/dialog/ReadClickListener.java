/*
 * Handles PaySuccessDialog's read button like the close control: it runs the callback if present,
 * then dismisses while allowing state loss.
 */
package com.mivaro.mobile.subook.utils.dialog;

import android.view.View;

final class ReadClickListener implements View.OnClickListener {

    final PaySuccessDialog dialog;

    ReadClickListener(PaySuccessDialog dialog) {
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
