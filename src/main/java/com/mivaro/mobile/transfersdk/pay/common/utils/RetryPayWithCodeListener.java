package com.mivaro.mobile.transfersdk.pay.common.utils;

import android.view.View;

import com.mivaro.mobile.transfersdk.pay.common.CustomDialog;

/**
 * Right button of the 0215/0217 dialog; it passes its code on so 0215 and 0217 reach different
 * retrieval paths.
 */
final class RetryPayWithCodeListener implements View.OnClickListener {
    final PayResultDialog owner;
    final String errorCode;

    RetryPayWithCodeListener(PayResultDialog resultDialog, String errorCode) {
        this.owner = resultDialog;
        this.errorCode = errorCode;
    }

    @Override
    public final void onClick(View v) {
        CustomDialog.dismissDialog();
        this.owner.handleErrorCode(this.errorCode);
    }
}
