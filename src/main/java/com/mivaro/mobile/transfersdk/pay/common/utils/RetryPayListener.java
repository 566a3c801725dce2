package com.mivaro.mobile.transfersdk.pay.common.utils;

import android.view.View;

import com.mivaro.mobile.transfersdk.pay.common.CustomDialog;

/**
 * Right button of the 0214/0216 dialog; the stored code picks which retrieval path handleErrorCode
 * takes.
 */
final class RetryPayListener implements View.OnClickListener {
    final PayResultDialog owner;
    final String errorCode;

    RetryPayListener(PayResultDialog resultDialog, String errorCode) {
        this.owner = resultDialog;
        this.errorCode = errorCode;
    }

    @Override
    public final void onClick(View v) {
        CustomDialog.dismissDialog();
        this.owner.handleErrorCode(this.errorCode);
    }
}
