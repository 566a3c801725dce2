/*
 * Chrome client for the payment web page. It copies each page title into the SNPaymentWebActivity
 * title and leaves progress display to ProgressWebChromeClient with the given
 * CustomProgressWebView.
 */
package com.mivaro.mobile.subook.activity.payment;

import android.webkit.WebView;

import com.mivaro.mobile.subook.activity.bookstore.CustomProgressWebView;
import com.mivaro.mobile.subook.activity.bookstore.ProgressWebChromeClient;

final class PaymentWebChromeClient extends ProgressWebChromeClient {

    final SNPaymentWebActivity activity;

    public PaymentWebChromeClient(SNPaymentWebActivity activity, CustomProgressWebView progressWebView) {
        super(progressWebView);
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        // A title that arrives after the activity is destroyed is dropped, but the superclass is
        // still called.
        if (!activity.isDestroyed()) {
            activity.setTitle(title);
        }
        super.onReceivedTitle(view, title);
    }
}
