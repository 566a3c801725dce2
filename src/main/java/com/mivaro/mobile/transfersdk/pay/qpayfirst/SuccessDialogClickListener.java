/*
 * Dialog button handler that PayResultCallback attaches for response code 0234, on a
 * non-cancelable dialog. A click closes the shared CustomDialog and ends the payment flow with
 * PayResult.SUCCESS.
 */
package com.mivaro.mobile.transfersdk.pay.qpayfirst;

import android.view.View;

import com.mivaro.mobile.transfersdk.pay.PayResult;
import com.mivaro.mobile.transfersdk.pay.common.CustomDialog;
import com.mivaro.mobile.transfersdk.pay.common.utils.ResultNavigator;

final class SuccessDialogClickListener implements View.OnClickListener {
    final PayResultCallback callback;

    SuccessDialogClickListener(final PayResultCallback payResultCallback) {
        callback = payResultCallback;
    }

    @Override
    public void onClick(View v) {
        CustomDialog.dismissDialog();
        ResultNavigator.finishWithResult(PayResult.SUCCESS);
    }
}
