/*
 * Click handler for the left button of the credit cancel-order dialog. It closes the dialog, then
 * notifies the helper's dismiss callback if one was set through setDismissCallback.
 */
package com.mivaro.mobile.paysdk.pay.common.utils;

import android.view.View;

import com.mivaro.mobile.paysdk.pay.common.CustomDialog;

/**
 * click listener of cancel callback
 */

final class CancelCallbackListener implements View.OnClickListener{
    final PayDialogHelper helper;

    CancelCallbackListener(PayDialogHelper helper) {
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
