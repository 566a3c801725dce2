/*
 * Click handler for the left button of the regular cancel-order dialog. It closes the dialog, then
 * calls the helper's dismiss callback, and skips the call when none was registered.
 */
package com.mivaro.mobile.paysdk.pay.common.utils;

import android.view.View;

import com.mivaro.mobile.paysdk.pay.common.CustomDialog;

/**
 * click listener of dismiss callback
 */

final class DismissCallbackListener implements View.OnClickListener{
    final PayDialogHelper helper;

    DismissCallbackListener(PayDialogHelper helper) {
        this.helper = helper;
    }

    @Override
    public final void onClick(View v) {
        CustomDialog.dismissDialog();
        if (helper.dismissCallback != null) {
            helper.dismissCallback.onDismiss();
        }
    }
}
