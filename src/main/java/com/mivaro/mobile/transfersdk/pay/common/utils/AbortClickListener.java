package com.mivaro.mobile.transfersdk.pay.common.utils;

import android.view.View;

import com.mivaro.mobile.transfersdk.pay.PayResult;
import com.mivaro.mobile.transfersdk.pay.common.CustomDialog;

/**
 * Confirm button of the 0206 dialog; that dialog has no other exit, so the flow always ends as
 * ABORT.
 */
final class AbortClickListener implements View.OnClickListener {
    final PayResultDialog owner;

    AbortClickListener(PayResultDialog resultDialog) {
        this.owner = resultDialog;
    }

    @Override
    public final void onClick(View v) {
        CustomDialog.dismissDialog();
        ResultNavigator.finishWithResult(PayResult.ABORT);
    }
}
