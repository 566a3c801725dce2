package com.mivaro.mobile.transfersdk.pay.common.utils;

import android.view.View;

import com.mivaro.mobile.transfersdk.pay.PayResult;
import com.mivaro.mobile.transfersdk.pay.common.CustomDialog;

/**
 * Cancel button of the fallback dialog; the flow finishes as FAILURE.
 */
final class FailureClickListener implements View.OnClickListener {
    final PayResultDialog owner;

    FailureClickListener(PayResultDialog resultDialog) {
        this.owner = resultDialog;
    }

    @Override
    public final void onClick(View v) {
        CustomDialog.dismissDialog();
        ResultNavigator.finishWithResult(PayResult.FAILURE);
    }
}
