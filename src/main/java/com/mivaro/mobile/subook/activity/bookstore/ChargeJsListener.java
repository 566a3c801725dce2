package com.mivaro.mobile.subook.activity.bookstore;

import android.webkit.JavascriptInterface;

/**
 * Script bridge of the top-up page: the page hands over the UnionPay order that the pay button
 * then opens.
 */
final class ChargeJsListener {
    final ChargePaymentActivity activity;

    ChargeJsListener(ChargePaymentActivity activity) {
        this.activity = activity;
    }

    @JavascriptInterface
    public final void setPayUrl(String payUrl) {
        activity.payUrl = payUrl;
    }
}
