/*
 * Handles the confirm tap on the activation success dialog. It closes the shared CustomDialog,
 * issues a contract cancel when the activity's arguments carry a payOrderId, and then ends the
 * payment flow with a SUCCESS status.
 */
package com.mivaro.mobile.rechargepaysdk.pay.activation;

import android.view.View;

import com.mivaro.mobile.rechargepaysdk.pay.PayStatus;
import com.mivaro.mobile.rechargepaysdk.pay.common.CustomDialog;
import com.mivaro.mobile.rechargepaysdk.pay.common.util.PayNavigator;

final class ActivateSuccessClickListener implements View.OnClickListener {
    final EppActivateActivity owner;

    ActivateSuccessClickListener(EppActivateActivity activity) {
        owner = activity;
    }

    @Override
    public final void onClick(View view) {
        CustomDialog.dismissDialog();
        // The contract is cancelled only when payOrderId is present; finishPayment runs either way.
        if (owner.arguments.containsKey("payOrderId")) {
            // The stored payOrderId value is what gets passed to cancelContract as its token.
            String payToken = owner.arguments.getString("payOrderId");
            owner.request.cancelContract(payToken);
        }
        PayNavigator.finishPayment(PayStatus.SUCCESS);
    }
}
