/*
 * Click listener that closes the SMS check screen's exit dialog through CustomDialog's static
 * dismissDialog and leaves the pay session untouched.
 */
package com.mivaro.mobile.paysdk.pay.cashierpay;

import android.view.View;

import com.mivaro.mobile.paysdk.pay.common.CustomDialog;

final class SmsCheckDialogDismissListener implements View.OnClickListener {
    final SMSCheckActivity activity;
    SmsCheckDialogDismissListener(SMSCheckActivity smsCheckActivity) {
        activity = smsCheckActivity;
    }
    @Override
    public final void onClick(View v) {
        CustomDialog.dismissDialog();
    }
}
