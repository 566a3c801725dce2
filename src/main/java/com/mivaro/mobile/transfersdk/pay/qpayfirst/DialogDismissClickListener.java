/*
 * Dialog button handler that PayResultCallback uses for response code 0220. A click only closes
 * the shared CustomDialog and leaves the payment flow running.
 */
package com.mivaro.mobile.transfersdk.pay.qpayfirst;

import android.view.View;

import com.mivaro.mobile.transfersdk.pay.common.CustomDialog;

final class DialogDismissClickListener implements View.OnClickListener {
    final PayResultCallback callback;

    DialogDismissClickListener(final PayResultCallback payResultCallback) {
        callback = payResultCallback;
    }

    @Override
    public void onClick(View v) {
        CustomDialog.dismissDialog();
    }
}
