/*
 * Web view client for the general web screen that logs page starts and finishes and otherwise
 * keeps default WebViewClient behavior. Its one added step stops loading when a load error
 * arrives.
 */
package com.mivaro.mobile.paysdk.kernel.wap;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;


import com.mivaro.mobile.paysdk.kernel.util.EpaLog;

final class WapWebViewClient extends WebViewClient {
    final WapActivity activity;

    WapWebViewClient(WapActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onPageFinished(WebView webView, String url) {
        EpaLog.logInfo("WebViewClient", "pageFinish");
        EpaLog.logInfo("WebViewClient", url);
        super.onPageFinished(webView, url);
    }

    @Override
    public final void onPageStarted(WebView webView, String url, Bitmap bitmap) {
        EpaLog.logInfo("WapViewActivity", "onPageStarted-url=" + url);
        super.onPageStarted(webView, url, bitmap);
    }

    @Override
    public final void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
        EpaLog.logDebug("errorCode", String.valueOf(errorCode));
        try {
            // Stops the activity's own webView field rather than the webView parameter; an
            // exception there is logged and the default error handling still runs.
            this.activity.webView.stopLoading();
        } catch (Exception e) {
            EpaLog.logErrorUntagged(e);
        }
        super.onReceivedError(webView, errorCode, description, failingUrl);
    }

    @Override
    public final void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
        // Default handling cancels the load on an SSL error.
        super.onReceivedSslError(webView, sslErrorHandler, sslError);
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView webView, String url) {
        // The default returns false, so the web view loads every URL itself.
        return super.shouldOverrideUrlLoading(webView, url);
    }
}
