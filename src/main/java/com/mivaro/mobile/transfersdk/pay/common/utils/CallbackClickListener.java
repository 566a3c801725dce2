package com.mivaro.mobile.transfersdk.pay.common.utils;

import android.view.View;

import com.mivaro.mobile.transfersdk.pay.common.CustomDialog;

/**
 * Left button of the 0214/0216 dialog; only dismisses when no callback is set.
 */
final class CallbackClickListener implements View.OnClickListener {

    final PayResultDialog owner;

    CallbackClickListener(PayResultDialog resultDialog) {
        this.owner = resultDialog;
    }

    @Override
    public final void onClick(View v) {
        CustomDialog.dismissDialog();
        if (this.owner.callback != null) {
            this.owner.callback.onResultAction();
        }
    }
}
