package com.mivaro.mobile.transfersdk.pay.common.utils;

import android.view.View;

import com.mivaro.mobile.transfersdk.pay.PayResult;
import com.mivaro.mobile.transfersdk.pay.common.CustomDialog;

/**
 * Confirm button of the 0235/0236 dialog; the flow finishes as ERROR.
 */
final class ErrorClickListener implements View.OnClickListener {
    final PayResultDialog owner;

    ErrorClickListener(PayResultDialog resultDialog) {
        this.owner = resultDialog;
    }

    @Override
    public final void onClick(View v) {
        CustomDialog.dismissDialog();
        ResultNavigator.finishWithResult(PayResult.ERROR);
    }
}
