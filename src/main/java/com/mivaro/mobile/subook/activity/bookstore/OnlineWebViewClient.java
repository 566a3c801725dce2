package com.mivaro.mobile.subook.activity.bookstore;

import android.webkit.WebView;

import com.mivaro.mobile.subook.loader.UrlPayload;
import com.mivaro.mobile.subook.utils.ToastUtil;
import com.mivaro.mobile.subook.utils.view.ProgressWebView;
import com.mivaro.mobile.subook.utils.view.ProgressWebViewClient;

/**
 * Loads http/https links of the online payment page in place; an action of type "buysuccess" ends
 * the payment, other actions show their message.
 */
final class OnlineWebViewClient extends ProgressWebViewClient {
    final EOnlinePaymentActivity activity;

    OnlineWebViewClient(EOnlinePaymentActivity activity, ProgressWebView webView) {
        super(webView);
        this.activity = activity;
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (url.startsWith("http://") || url.startsWith("https://")) {
            view.loadUrl(url);
            return true;
        }
        UrlPayload payload = new UrlPayload(url);
        if ("buysuccess".equals(payload.getType())) {
            activity.finishPayment();
        } else {
            ToastUtil.showToastText(payload.getMsg());
        }
        return true;
    }
}
