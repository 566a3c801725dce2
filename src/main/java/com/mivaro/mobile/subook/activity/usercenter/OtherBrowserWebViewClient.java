/*
 * Acts as the navigation client for the browser screen. It sends each followed link to
 * SNInstrumentation.loadUrl with this view and cancels pages that report certificate errors. Page
 * start and finish only pass through to the progress client.
 */
package com.mivaro.mobile.subook.activity.usercenter;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;

import com.mivaro.mobile.subook.utils.view.ProgressWebView;
import com.mivaro.mobile.subook.utils.view.ProgressWebViewClient;
import com.mivaro.statistics.tools.SNInstrumentation;

final class OtherBrowserWebViewClient extends ProgressWebViewClient {
    final OtherBrowserEngineActivity activity;

    OtherBrowserWebViewClient(OtherBrowserEngineActivity browserActivity, ProgressWebView webView) {
        super(webView);
        this.activity = browserActivity;
    }

    @Override
    public final void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
    }

    @Override
    public final void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
    }

    @Override
    public final void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        // Cancelling stops the load on every SSL error, so such pages never proceed.
        handler.cancel();
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Each followed link starts at a 100 percent initial scale.
        view.setInitialScale(100);
        SNInstrumentation.loadUrl(view, url);
        // The return value still comes from the progress client, after the load has already been
        // issued here.
        return super.shouldOverrideUrlLoading(view, url);
    }
}
