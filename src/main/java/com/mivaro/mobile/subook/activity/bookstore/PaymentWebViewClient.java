package com.mivaro.mobile.subook.activity.bookstore;

import android.webkit.WebView;

import com.mivaro.mobile.subook.loader.UrlPayload;
import com.mivaro.mobile.subook.utils.view.ProgressWebView;
import com.mivaro.mobile.subook.utils.view.ProgressWebViewClient;

/**
 * Payment page client of the web store: http/https links load in place; the cashier action starts
 * UnionPay with the order, an action of type "buysuccess" records the order and ends the payment,
 * and other actions go to the message and login handling.
 */
final class PaymentWebViewClient extends ProgressWebViewClient {
    final PaymentActivity activity;

    PaymentWebViewClient(PaymentActivity activity, ProgressWebView webView) {
        super(webView);
        this.activity = activity;
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (url.startsWith("http://") || url.startsWith("https://")) {
            view.loadUrl(url);
            return true;
        }
        UrlPayload result = new UrlPayload(url);
        if ("snbookcheckoutcounter".equalsIgnoreCase(result.getPrefix())) {
            PaymentActivity.startUnionPay(activity, result.getOrderInfo());
        } else if ("buysuccess".equals(result.getType())) {
            PaymentActivity.recordOrder(activity, result);
            PaymentActivity.onPaySuccess(activity, result);
        } else {
            PaymentActivity.showResultMessage(activity, result);
        }
        return true;
    }
}
