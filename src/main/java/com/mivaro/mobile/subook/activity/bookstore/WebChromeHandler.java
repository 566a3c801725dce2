package com.mivaro.mobile.subook.activity.bookstore;

import com.mivaro.mobile.subook.utils.view.ProgressChromeClient;

/**
 * Progress bar client of the web store's payment page.
 */
final class WebChromeHandler extends ProgressChromeClient {
    final PaymentActivity activity;

    WebChromeHandler(PaymentActivity activity) {
        super(activity.webView);
        this.activity = activity;
    }
}
