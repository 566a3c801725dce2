/*
 * Watches page loads in TransferWapViewActivity's WebView. It logs navigation and finishes the
 * activity with result code 2 once a page starts at the configured auth-success URL. It stops
 * loading after a load error and cancels any page with an SSL error.
 */
package com.mivaro.mobile.rechargepaysdk.pay.wap;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.mivaro.mobile.rechargepaysdk.pay.common.util.stats.Logger;
import com.mivaro.mobile.rechargepaysdk.pay.context.ServerConfig;

/**
 * WebView代理类
 */
final class WapWebViewClient extends WebViewClient {
    final TransferWapViewActivity activity;

    WapWebViewClient(TransferWapViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onPageFinished(WebView view, String url) {
        Logger.infoWithTag("WebViewClient", "pageFinish");
        Logger.infoWithTag("WebViewClient", url);
        super.onPageFinished(view, url);
    }

    @Override
    public final void onPageStarted(WebView view, String url,
                                    Bitmap favicon) {
        Logger.infoWithTag("WapViewActivity", "onPageStarted-url=" + url);
        // This is an exact string match against ServerConfig's authSuccessUrl, so a URL that
        // differs only by a trailing slash or query does not match. authSuccessUrl must be
        // non-null, or this throws.
        if (ServerConfig.getInstance().authSuccessUrl.equals(url)) {
            activity.setResult(2);
            activity.finish();
        }
        super.onPageStarted(view, url, favicon);
    }

    @Override
    public final void onReceivedError(WebView view, int errorCode,
                                      String description, String failingUrl) {
        Logger.debugWithTag("errorCode", String.valueOf(errorCode));
        try {
            // Stops loading through the activity's webView field, which is the same view this
            // client was installed on.
            this.activity.webView.stopLoading();
        } catch (Exception e) {
            Logger.logErrorThrowable(e);
        }
        super.onReceivedError(view, errorCode, description, failingUrl);
    }

    @Override
    public final void onReceivedSslError(WebView view,
                                         SslErrorHandler handler,
                                         SslError error) {
        // Cancelling means the load does not go past a certificate error, and the page is not
        // shown.
        handler.cancel();
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, String url) {
        Logger.infoWithTag("WapViewActivity", "shouldOverrideUrlLoading-url="
                + url);
        // Defers to the default decision, which leaves every URL loading in this WebView.
        return super.shouldOverrideUrlLoading(view, url);
    }
}
