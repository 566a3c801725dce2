package com.mivaro.mobile.transfersdk.pay.common.utils;

import android.view.View;

import com.mivaro.mobile.transfersdk.pay.PayResult;
import com.mivaro.mobile.transfersdk.pay.common.CustomDialog;

/**
 * dialog click listener
 */
final class FailureResultClickListener implements View.OnClickListener {
    /**
     * Cancel button of the 0215/0217 dialog; the flow finishes as FAILURE.
     */
    final PayResultDialog owner;

    FailureResultClickListener(PayResultDialog resultDialog) {
        this.owner = resultDialog;
    }

    @Override
    public final void onClick(View v) {
        CustomDialog.dismissDialog();
        ResultNavigator.finishWithResult(PayResult.FAILURE);
    }
}
