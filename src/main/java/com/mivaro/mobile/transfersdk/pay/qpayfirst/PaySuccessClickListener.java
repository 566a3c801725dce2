/*
 * Click handler that forwards every click on its view to PaySuccessActivity.reportSuccess,
 * whichever view was clicked.
 */
package com.mivaro.mobile.transfersdk.pay.qpayfirst;

import android.view.View;

final class PaySuccessClickListener implements View.OnClickListener {
    final PaySuccessActivity activity;

    PaySuccessClickListener(final PaySuccessActivity paySuccessActivity) {
        activity = paySuccessActivity;
    }


    @Override
    public void onClick(View v) {
		activity.reportSuccess();
    }
}
