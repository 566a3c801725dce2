/*
 * Closes the dialog that SdkSMSFragment shows for error code 0220, so the user stays on the SMS
 * page and can try again.
 */
package com.mivaro.mobile.transfersdk.pay.cashierpay;

import android.view.View;

import com.mivaro.mobile.transfersdk.pay.common.CustomDialog;

final class CancelDialogListener implements View.OnClickListener {

    final SdkSMSFragment fragment;

    CancelDialogListener(SdkSMSFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        CustomDialog.dismissDialog();
    }
}
