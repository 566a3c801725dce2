package com.uc.webview.export;

import android.graphics.Bitmap;

/**
 * Stand-in for the UC WebView SDK's page-event callbacks (com.uc.webview.export.WebViewClient),
 * which no registry serves: the callbacks the statistics module overrides, doing nothing by default.
 */
public class WebViewClient {

    public void onPageStarted(WebView view, String url, Bitmap favicon) {
    }

    public void onPageFinished(WebView view, String url) {
    }

    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
    }

    /** False: the view loads the URL itself. */
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return false;
    }
}
