/*
 * Left-button handler of the two-button dialog that PayResultCallback shows for any unlisted
 * response code. A click closes the shared CustomDialog and ends the payment flow with
 * PayResult.FAILURE.
 */
package com.mivaro.mobile.transfersdk.pay.qpayfirst;

import android.view.View;

import com.mivaro.mobile.transfersdk.pay.PayResult;
import com.mivaro.mobile.transfersdk.pay.common.CustomDialog;
import com.mivaro.mobile.transfersdk.pay.common.utils.ResultNavigator;

final class FailureDialogClickListener implements View.OnClickListener {
    final PayResultCallback callback;

    FailureDialogClickListener(final PayResultCallback payResultCallback) {
        callback = payResultCallback;
    }

    @Override
    public void onClick(View v) {
        CustomDialog.dismissDialog();
        ResultNavigator.finishWithResult(PayResult.FAILURE);
    }
}
