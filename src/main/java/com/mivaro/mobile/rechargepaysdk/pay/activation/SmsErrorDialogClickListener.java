/*
 * Confirm-button handler for the long SMS verification error dialog. It only dismisses the shared
 * CustomDialog and leaves the SMS screen in place.
 */
package com.mivaro.mobile.rechargepaysdk.pay.activation;

import android.view.View;

import com.mivaro.mobile.rechargepaysdk.pay.common.CustomDialog;

final class SmsErrorDialogClickListener implements View.OnClickListener {
    final SmsVerifyResponseListener owner;

    SmsErrorDialogClickListener(SmsVerifyResponseListener listener) {
        owner = listener;
    }

    @Override
    public final void onClick(View view) {
        CustomDialog.dismissDialog();
    }
}
