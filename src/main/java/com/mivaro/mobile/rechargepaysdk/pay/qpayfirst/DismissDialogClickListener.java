/*
 * Button handler for the sign-pay dialog built for code 0220: it only closes the dialog and leaves
 * the SMS page in place.
 */
package com.mivaro.mobile.rechargepaysdk.pay.qpayfirst;

import android.view.View;

import com.mivaro.mobile.rechargepaysdk.pay.common.CustomDialog;

/**
 * 取消dialog
 *
 */
final class DismissDialogClickListener implements View.OnClickListener {
    final SignPayResponseCallback owner;

    DismissDialogClickListener(SignPayResponseCallback owner) {
        this.owner = owner;
    }

    @Override public void onClick(View view) {
        CustomDialog.dismissDialog();
    }
}
