/*
 * Acts as the right-hand button of the abandon dialog. It closes the dialog and cancels the
 * order's contract when the launch extras carry a payOrderId. It then ends the flow through
 * ResultNavigator with PayResult.SUCCESS.
 */
package com.mivaro.mobile.transfersdk.pay.activation;

import android.view.View;

import com.mivaro.mobile.transfersdk.pay.PayResult;
import com.mivaro.mobile.transfersdk.pay.common.CustomDialog;
import com.mivaro.mobile.transfersdk.pay.common.utils.ResultNavigator;

final class ConfirmAbandonListener implements View.OnClickListener {
    final EppActivateActivity activity;

    ConfirmAbandonListener(EppActivateActivity context) {
        activity = context;
    }

    @Override
    public final void onClick(View v) {
        CustomDialog.dismissDialog();
        // Without a payOrderId key no cancel request is sent, but the flow still finishes.
        if (activity.args.containsKey("payOrderId")) {
            String orderId = activity.args.getString("payOrderId");
            activity.orderRequest.cancelContract(orderId);
        }
        ResultNavigator.finishWithResult(PayResult.SUCCESS);
    }
}
