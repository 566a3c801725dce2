/*
 * Click handler that only closes the current dialog and leaves the pay session running.
 * PayDialogHelper uses it for the second not-enough-amount code.
 */
package com.mivaro.mobile.paysdk.pay.common.utils;

import android.view.View;

import com.mivaro.mobile.paysdk.pay.common.CustomDialog;

/**
 * click listener of only dismiss
 */

final class DismissOnlyListener implements View.OnClickListener {
    final PayDialogHelper helper;

    DismissOnlyListener(PayDialogHelper helper) {
        this.helper = helper;
    }

    @Override
    public final void onClick(View v) {
        CustomDialog.dismissDialog();
    }
}
