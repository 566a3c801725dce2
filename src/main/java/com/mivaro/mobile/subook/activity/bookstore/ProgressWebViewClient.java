package com.mivaro.mobile.subook.activity.bookstore;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class ProgressWebViewClient extends WebViewClient {
	
	final CustomProgressWebView webView;
	
	public ProgressWebViewClient(CustomProgressWebView webView) {
		this.webView = webView;
	}

	public void doUpdateVisitedHistory(WebView webview, String s, boolean flag) {
		CustomProgressWebView.injectJsInterfaces(webView, webview);
		super.doUpdateVisitedHistory(webview, s, flag);
	}

	public void onLoadResource(WebView webview, String s) {
		CustomProgressWebView.injectJsInterfaces(webView, webview);
		super.onLoadResource(webview, s);
	}

	public void onPageFinished(WebView webview, String s) {
		CustomProgressWebView.injectJsInterfaces(webView, webview);
		super.onPageFinished(webview, s);
		// A load that reported an error keeps the error view visible even though the page still
		// finishes.
		if (!(webView).loadFailed)
			(webView).errorView.setVisibility(View.GONE);

	}

	public void onPageStarted(WebView webview, String s, Bitmap bitmap) {
		CustomProgressWebView.injectJsInterfaces(webView, webview);
		super.onPageStarted(webview, s, bitmap);
		if ((webView).loadFailed)
		{
			
		}
	}

	/**
	 * Sets the failure flag first so the following onPageFinished does not hide the error view.
	 */
	public void onReceivedError(WebView webview, int i, String s, String s1) {
		(webView).loadFailed = true;
		CustomProgressWebView.setupErrorView(webView);
		(webView).errorView.setVisibility(View.VISIBLE);
	}

	// 证书有误时不继续加载
	public void onReceivedSslError(WebView webview,
			SslErrorHandler sslerrorhandler, SslError sslerror) {
		// Cancelling aborts the load on any certificate error; there is no path to proceed.
		sslerrorhandler.cancel();

	}

}
