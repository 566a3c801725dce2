/*
 * Left-button handler of the SMS exit dialog: it only closes the dialog and leaves the user on the
 * SMS verification screen.
 */
package com.mivaro.mobile.rechargepaysdk.pay.cashier;

import android.view.View;

import com.mivaro.mobile.rechargepaysdk.pay.common.CustomDialog;

final class SmsDialogCancelListener implements View.OnClickListener {
    final SMSCheckActivity activity;

    SmsDialogCancelListener(SMSCheckActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        CustomDialog.dismissDialog();
    }
}
