/*
 * Watches page loading in TransferWapViewActivity's WebView. It logs when pages start and finish,
 * closes the activity when the configured success URL starts loading, and stops loading after an
 * error. SSL errors are decided by the environment's debug mode.
 */
package com.mivaro.mobile.transfersdk.pay.wap;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.mivaro.mobile.transfersdk.pay.common.utils.log.AppLog;
import com.mivaro.mobile.transfersdk.pay.config.EnvironmentConfig;
import com.mivaro.mobile.transfersdk.pay.config.PayConfig;

final class WapWebViewClient extends WebViewClient {

	WapWebViewClient(TransferWapViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onPageFinished(WebView webview, String url) {
		AppLog.logDebugWithTag("WebViewClient", "pageFinish");
		AppLog.logDebugWithTag("currentUrl pageFinish", url);
		super.onPageFinished(webview, url);
	}

	@Override
	public final void onPageStarted(WebView webview, String url, Bitmap bitmap) {
		AppLog.logErrorWithTag("WapViewActivity", (new StringBuilder())
				.append("onPageStarted-url=").append(url).toString());
		// 加载到该地址时关闭页面
		if (PayConfig.getInstance().shiftSuccessUrl.equals(url)) {
			// The match is exact string equality with PayConfig's shiftSuccessUrl, so a URL that
			// differs only by a query string or a trailing slash does not close the page.
			activity.finish();
		}
		super.onPageStarted(webview, url, bitmap);
	}

	@Override
	public final void onReceivedError(WebView webview, int errorCode, String description,
			String failingUrl) {
		AppLog.logDebugWithTag("errorCode", String.valueOf(errorCode));
		try {
			// Exceptions from stopping are logged, so the super call below still runs.
			activity.webView.stopLoading();
		} catch (Exception e) {
			AppLog.logErrorThrowable(e);
		}
		super.onReceivedError(webview, errorCode, description, failingUrl);
	}

	@Override
	public final void onReceivedSslError(WebView webview,
			SslErrorHandler sslerrorhandler, SslError sslerror) {
		// Only the debug-mode setting decides, whatever the SSL error type: debug proceeds with
		// the load, and any other mode cancels it.
		if (EnvironmentConfig.getInstance().isDebugMode())
			sslerrorhandler.proceed();
		else
			sslerrorhandler.cancel();
	}

	@Override
	public final boolean shouldOverrideUrlLoading(WebView webview, String url) {
		// Returning false lets the WebView load every navigated URL itself, so onPageStarted still
		// sees each one and can close the screen on the success URL.
		return false;
	}

	private final TransferWapViewActivity activity;
}
