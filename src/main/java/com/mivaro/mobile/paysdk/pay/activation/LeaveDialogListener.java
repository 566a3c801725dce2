/*
 * Confirms leaving activation: closes the dialog, cancels the contract through the activity's
 * request when the extras carry a payOrderId, and then aborts the payment session at the
 * activation step.
 */
package com.mivaro.mobile.paysdk.pay.activation;

import android.view.View;

import com.mivaro.mobile.paysdk.pay.CashierStep;
import com.mivaro.mobile.paysdk.pay.common.CustomDialog;
import com.mivaro.mobile.paysdk.pay.common.utils.PayFlowHelper;

final class LeaveDialogListener implements View.OnClickListener {
    final EppActivateActivity activity;

    LeaveDialogListener(EppActivateActivity eppActivateActivity) {
        activity = eppActivateActivity;
    }

    @Override
    public final void onClick(View v) {
        CustomDialog.dismissDialog();
        if (activity.extras.containsKey("payOrderId")){
            String payOrderId = activity.extras.getString("payOrderId");
            activity.request.cancelContract(payOrderId);
        }
        // Aborting happens whether or not a contract was cancelled.
        PayFlowHelper.abortPaySession(CashierStep.ACTIVATION);
    }
}
