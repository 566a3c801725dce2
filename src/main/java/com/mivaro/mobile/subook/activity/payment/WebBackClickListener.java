/*
 * Handles the back button of the payment web page. Once activity.payCompleted is set, it finishes
 * with success instead of doing normal back navigation.
 */
package com.mivaro.mobile.subook.activity.payment;

import android.view.View;

final class WebBackClickListener implements View.OnClickListener {

    final SNPaymentWebActivity activity;

    WebBackClickListener(SNPaymentWebActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (activity.payCompleted) {
            activity.finishWithSuccess();
        } else {
            activity.onBackPressed();
        }
    }
}
