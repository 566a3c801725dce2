package com.mivaro.mobile.subook.activity.bookstore;

import android.view.View;

/**
 * OK button of the e-wallet payment screen.
 */
final class PayOkClickListener implements View.OnClickListener {
    final EPaymentActivity activity;

    PayOkClickListener(EPaymentActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.submitPay();
    }
}
