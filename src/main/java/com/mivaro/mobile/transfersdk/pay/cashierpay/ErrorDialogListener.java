/*
 * Confirm-button handler for the non-cancelable dialog that SdkSMSFragment shows for codes 0235
 * and 0236. It dismisses the dialog, then ends the payment flow with PayResult.ERROR through
 * ResultNavigator.
 */
package com.mivaro.mobile.transfersdk.pay.cashierpay;

import android.view.View;

import com.mivaro.mobile.transfersdk.pay.PayResult;
import com.mivaro.mobile.transfersdk.pay.common.CustomDialog;
import com.mivaro.mobile.transfersdk.pay.common.utils.ResultNavigator;

final class ErrorDialogListener implements View.OnClickListener {

    final SdkSMSFragment fragment;

    ErrorDialogListener(SdkSMSFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        CustomDialog.dismissDialog();
        ResultNavigator.finishWithResult(PayResult.ERROR);
    }
}
