package com.mivaro.mobile.subook.activity.bookstore;

import android.webkit.JavascriptInterface;

/**
 * Script bridge of the online payment page: the page reports a finished payment.
 */
final class OnlineJsListener {
    final EOnlinePaymentActivity activity;

    OnlineJsListener(EOnlinePaymentActivity activity) {
        this.activity = activity;
    }

    @JavascriptInterface
    public final void finishPayment() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activity.finishPayment();
            }
        });
    }
}
