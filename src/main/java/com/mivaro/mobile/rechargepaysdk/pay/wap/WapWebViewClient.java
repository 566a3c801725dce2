package com.mivaro.mobile.rechargepaysdk.pay.wap;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.mivaro.mobile.rechargepaysdk.pay.common.util.stats.Logger2;
import com.mivaro.mobile.rechargepaysdk.pay.context.ServerConfig;

/**
 * WebView代理类
 */
final class WapWebViewClient extends WebViewClient {
    final TransferWapViewActivity activity;

    WapWebViewClient(TransferWapViewActivity paramWapViewActivity) {
        this.activity = paramWapViewActivity;
    }

    @Override
    public final void onPageFinished(WebView paramWebView, String paramString) {
        Logger2.infoWithTag("WebViewClient", "pageFinish");
        Logger2.infoWithTag("WebViewClient", paramString);
        super.onPageFinished(paramWebView, paramString);
    }

    @Override
    public final void onPageStarted(WebView paramWebView, String paramString,
                                    Bitmap paramBitmap) {
        Logger2.infoWithTag("WapViewActivity", "onPageStarted-url=" + paramString);
        // When the page reaches the configured auth success URL, the activity finishes with result
        // code 2. The match is exact string equality, so query strings or trailing slashes prevent
        // it.
        if (ServerConfig.getInstance().authSuccessUrl.equals(paramString)) {
            activity.setResult(2);
            activity.finish();
        }
        super.onPageStarted(paramWebView, paramString, paramBitmap);
    }

    @Override
    public final void onReceivedError(WebView paramWebView, int paramInt,
                                      String paramString1, String paramString2) {
        Logger2.debugWithTag("errorCode", String.valueOf(paramInt));
        // stopLoading may fail once the activity is torn down, so errors are only logged.
        try {
            this.activity.webView.stopLoading();
        } catch (Exception localException) {
            Logger2.logErrorThrowable(localException);
        }
        super.onReceivedError(paramWebView, paramInt, paramString1, paramString2);
    }

    @Override
    public final void onReceivedSslError(WebView paramWebView,
                                         SslErrorHandler paramSslErrorHandler,
                                         SslError paramSslError) {
        // Every SSL error cancels the load. super is not called, and no certificate error is ever
        // allowed through.
        paramSslErrorHandler.cancel();
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView paramWebView, String paramString) {
        Logger2.infoWithTag("WapViewActivity", "shouldOverrideUrlLoading-url="
                + paramString);
        // Defers to the default, so the WebView itself loads the link.
        return super.shouldOverrideUrlLoading(paramWebView, paramString);
    }
}
