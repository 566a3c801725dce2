package com.mivaro.mobile.transfersdk.pay.common.utils;

import android.view.View;

import com.mivaro.mobile.transfersdk.pay.common.CustomDialog;

/**
 * Confirm button of the 0220 dialog; no result is reported and the flow is left open.
 */
final class DismissClickListener implements View.OnClickListener {
    final PayResultDialog owner;

    DismissClickListener(PayResultDialog resultDialog) {
        this.owner = resultDialog;
    }

    @Override
    public final void onClick(View v) {
        CustomDialog.dismissDialog();
    }
}
