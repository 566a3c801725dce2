/*
 * Web view client for the NewAuth screen that watches page loads for two configured addresses. A
 * page finishing under the real-auth URL prefix hands off to the activity's advanced auth, and a
 * page starting at the exact auth-success URL ends the activity with result 2. Navigation to a
 * real-auth address hides the web view, and any other navigation shows it again. Load errors stop
 * the activity's web view from loading.
 */
package com.mivaro.mobile.paysdk.kernel.wap;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.mivaro.mobile.paysdk.kernel.config.EnvConfig;

import com.mivaro.mobile.paysdk.kernel.util.EpaLog;

final class NewAuthWebViewClient extends WebViewClient {
    final NewAuthWapActivity activity;

    NewAuthWebViewClient(NewAuthWapActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onPageFinished(WebView webView, String url) {
        EpaLog.logInfo("onPageFinished", url);
        // Prefix match, so any path or query under realAuthUrl triggers startAdvancedAuth; a null
        // url is skipped.
        if (url != null && url.startsWith(EnvConfig.getInstance().realAuthUrl)) {
            this.activity.startAdvancedAuth(url);
        }
        super.onPageFinished(webView, url);
    }

    @Override
    public final void onPageStarted(WebView webView, String url, Bitmap bitmap) {
        EpaLog.logError("NewAuthWapActivity", "onPageStarted-url=" + url);
        // Exact equality, so a success URL with an added query string does not match; calling
        // equals on the config value lets url be null here.
        if (EnvConfig.getInstance().authSuccessUrl.equals(url)) {
            this.activity.setResult(2);
            this.activity.finish();
        }
        super.onPageStarted(webView, url, bitmap);
    }

    @Override
    public final void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
        EpaLog.logDebug("errorCode", String.valueOf(errorCode));
        try {
            // Stops the activity's own webView field rather than the parameter; an exception is
            // logged and default error handling still runs.
            this.activity.webView.stopLoading();
        } catch (Exception e) {
            EpaLog.logErrorUntagged(e);
        }
        super.onReceivedError(webView, errorCode, description, failingUrl);
    }

    @Override
    public final void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
        // The default handling cancels the load on any SSL error.
        super.onReceivedSslError(webView, sslErrorHandler, sslError);
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView webView, String url) {
        if (url != null && url.startsWith(EnvConfig.getInstance().realAuthUrl)) {
            this.activity.webView.setVisibility(View.INVISIBLE);
        } else {
            this.activity.webView.setVisibility(View.VISIBLE);
        }
        return super.shouldOverrideUrlLoading(webView, url);
    }
}
