/*
 * Confirm-button handler for the non-cancelable dialog that SdkSMSFragment shows for code 0234.
 * Although it is reached from the error path, it dismisses the dialog and ends the flow with
 * PayResult.SUCCESS.
 */
package com.mivaro.mobile.transfersdk.pay.cashierpay;

import android.view.View;

import com.mivaro.mobile.transfersdk.pay.PayResult;
import com.mivaro.mobile.transfersdk.pay.common.CustomDialog;
import com.mivaro.mobile.transfersdk.pay.common.utils.ResultNavigator;

final class SuccessDialogListener implements View.OnClickListener {

    final SdkSMSFragment fragment;

    SuccessDialogListener(SdkSMSFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        CustomDialog.dismissDialog();
        ResultNavigator.finishWithResult(PayResult.SUCCESS);
    }
}
