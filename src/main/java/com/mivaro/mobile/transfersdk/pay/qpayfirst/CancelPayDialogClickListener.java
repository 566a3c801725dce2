/*
 * Dialog button handler that PayResultCallback attaches for response code 0206, on a dialog it
 * marks non-cancelable. A click closes the shared CustomDialog and ends the payment flow with
 * PayResult.ABORT.
 */
package com.mivaro.mobile.transfersdk.pay.qpayfirst;

import android.view.View;

import com.mivaro.mobile.transfersdk.pay.PayResult;
import com.mivaro.mobile.transfersdk.pay.common.CustomDialog;
import com.mivaro.mobile.transfersdk.pay.common.utils.ResultNavigator;

final class CancelPayDialogClickListener implements View.OnClickListener {
    final PayResultCallback callback;

    CancelPayDialogClickListener(final PayResultCallback payResultCallback) {
        callback = payResultCallback;
    }

    @Override
    public void onClick(View v) {
        CustomDialog.dismissDialog();
        ResultNavigator.finishWithResult(PayResult.ABORT);
    }
}
