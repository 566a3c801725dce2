/*
 * Dialog button handler that PayResultCallback uses for response codes 0235 and 0236, on a
 * non-cancelable dialog. A click closes the shared CustomDialog and ends the flow with
 * PayResult.ERROR.
 */
package com.mivaro.mobile.transfersdk.pay.qpayfirst;

import android.view.View;

import com.mivaro.mobile.transfersdk.pay.PayResult;
import com.mivaro.mobile.transfersdk.pay.common.CustomDialog;
import com.mivaro.mobile.transfersdk.pay.common.utils.ResultNavigator;

final class ErrorDialogClickListener implements View.OnClickListener {
    final PayResultCallback callback;

    ErrorDialogClickListener(final PayResultCallback payResultCallback) {
        callback = payResultCallback;
    }
    
    @Override
    public void onClick(View v) {
        CustomDialog.dismissDialog();
        ResultNavigator.finishWithResult(PayResult.ERROR);
    }
}
