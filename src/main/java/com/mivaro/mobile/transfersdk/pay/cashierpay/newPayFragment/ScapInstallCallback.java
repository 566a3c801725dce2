/*
 * Called when the SMS-needed toast times out. It opens ScapInstallActivity with arguments built
 * from the payment response and the cashier info, then finishes the current activity.
 */
package com.mivaro.mobile.transfersdk.pay.cashierpay.newPayFragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.mivaro.mobile.transfersdk.pay.cashierpay.ScapInstallActivity;
import com.mivaro.mobile.transfersdk.pay.cashierpay.model.pay.PaymentResponse;
import com.mivaro.mobile.transfersdk.pay.common.ToastCallback;

final class ScapInstallCallback implements ToastCallback {
    final PaymentResponse response;
    final PaymentCallback outer;

    ScapInstallCallback(PaymentCallback paymentCallback, PaymentResponse response) {
        outer = paymentCallback;
        this.response = response;
    }

    @Override
    public final void onToastTimeout() {
        FragmentActivity activity = outer.handlerFragment.getActivity();
        // The fragment may have been detached while the toast was showing; without an activity
        // there is nothing to start from.
        if (activity == null) {
            return;
        }

        Intent intent = new Intent(activity, ScapInstallActivity.class);
        Bundle bundle = outer.handlerFragment.buildPayArgs(response.getResultMessage(), response.getTransactionId(), response.getNextStep());
        bundle.putParcelable("cashierBean", outer.handlerFragment.cashierInfo);
        intent.putExtras(bundle);

        activity.startActivity(intent);
        // The current activity is finished right after the launch, so back from
        // ScapInstallActivity does not return to the payment sheet.
        activity.finish();
    }
}
