/*
 * Watches page loads in AuthWapActivity's WebView. Reaching the configured success URL finishes
 * the activity with result code 2, and a load error stops the current load. The other callbacks
 * only log or defer to the WebViewClient defaults.
 */
package com.mivaro.mobile.paysdk.kernel.wap;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.mivaro.mobile.paysdk.kernel.config.EnvConfig;
import com.mivaro.mobile.paysdk.kernel.util.EpaLog;

final class AuthWebViewClient
    extends WebViewClient {
    final AuthWapActivity activity;

    AuthWebViewClient(AuthWapActivity activity) {
        this.activity = activity;
    }

    public final void onPageFinished(WebView view, String url) {

        EpaLog.logInfo("onPageFinished", url);
        super.onPageFinished(view, url);
    }

    /**
     * The match is exact string equality, so the success URL with an added query or trailing slash
     * would not close the page. The check runs when a load starts, before that page renders.
     */
    public final void onPageStarted(WebView view, String url, Bitmap favicon) {

        EpaLog.logInfo("WapViewActivity", "onPageStarted-url=" + url);
        if (EnvConfig.getInstance().authSuccessUrl.equals(url)) {
            activity.setResult(2);
            activity.finish();
        }
        super.onPageStarted(view, url, favicon);
    }

    public final void onReceivedError(WebView view, int errorCode, String description,
        String failingUrl) {

    	 EpaLog.logDebug("errorCode", String.valueOf(errorCode));
    	
        // Stops loading through the activity's field, which holds the same WebView this client was
        // attached to. Any failure there is only logged.
        try {
            activity.webView.stopLoading();
        } catch (Exception e) {
            EpaLog.logErrorUntagged(e);
        }
        super.onReceivedError(view, errorCode, description, failingUrl);
    }

    @Override
    public final void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        
        super.onReceivedSslError(view, handler, error);
    }

    public final boolean shouldOverrideUrlLoading(WebView view, String url) {
        return super.shouldOverrideUrlLoading(view, url);
    }

}
