/*
 * Holds the payment response and the PaymentResponseCallback that created this callback, and reads
 * the handler fragment's activity and cashier response only at dismiss time.
 */
package com.mivaro.mobile.paysdk.pay.cashierpay.newFragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.mivaro.mobile.paysdk.pay.cashierpay.ScapInstallActivity;
import com.mivaro.mobile.paysdk.pay.cashierpay.model.pay.PaymentResponse;
import com.mivaro.mobile.paysdk.pay.common.DismissCallback;

/**
 * Runs when the certificate install toast closes. It opens the install screen with the signed
 * will-pay arguments and the cashier bean, then finishes the current activity.
 */
final class ScapInstallCallback implements DismissCallback {
    final PaymentResponseCallback paymentCallback;
    final PaymentResponse response;

    ScapInstallCallback(
            PaymentResponseCallback paymentResponseCallback,
            PaymentResponse paymentResponse) {
        this.paymentCallback = paymentResponseCallback;
        this.response = paymentResponse;
    }

    @Override
    public final void onDismiss() {
        FragmentActivity activity = paymentCallback.handlerFragment.getActivity();
        // If the fragment is no longer attached, getActivity returns null and the dismiss does
        // nothing, so no install screen opens.
        if (activity == null) {
            return;
        }
        Intent intent = new Intent(activity, ScapInstallActivity.class);
        // The will-pay arguments come from the response's uuid string, signature and sign time;
        // the cashier bean is added to that same Bundle afterwards.
        Bundle bundle = paymentCallback.handlerFragment.buildWillPayArgs(
                response.getUuidStr(), response.getSignature(),
                response.getSignTime());
        bundle.putParcelable("cashierBean",
                paymentCallback.handlerFragment.cashierResponse);
        intent.putExtras(bundle);
        activity.startActivity(intent);
        // Finishing after startActivity closes the cashier page once the install screen has been
        // launched.
        activity.finish();
    }
}
