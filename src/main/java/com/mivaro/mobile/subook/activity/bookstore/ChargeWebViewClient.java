package com.mivaro.mobile.subook.activity.bookstore;

import android.webkit.WebView;

import com.mivaro.mobile.subook.loader.UrlPayload;
import com.mivaro.mobile.subook.utils.view.ProgressWebView;
import com.mivaro.mobile.subook.utils.view.ProgressWebViewClient;

/**
 * Loads http/https links of the top-up page in place and hands the page's "snbook..." actions to
 * the activity.
 */
final class ChargeWebViewClient extends ProgressWebViewClient {
    final ChargePaymentActivity activity;

    ChargeWebViewClient(ChargePaymentActivity activity, ProgressWebView webView) {
        super(webView);
        this.activity = activity;
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (url.startsWith("http://") || url.startsWith("https://")) {
            view.loadUrl(url);
        } else {
            activity.handleWebAction(new UrlPayload(url));
        }
        return true;
    }
}
