/*
 * Holds a reference to an SNPaymentWebActivity and has no behaviour of its own.
 */
package com.mivaro.mobile.subook.activity.payment;

final class WebActivityHolder {

    final SNPaymentWebActivity activity;

    WebActivityHolder(SNPaymentWebActivity activity) {
        this.activity = activity;
    }
}
