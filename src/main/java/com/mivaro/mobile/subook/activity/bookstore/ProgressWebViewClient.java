/*
 * Web view client for CustomProgressWebView. It reinjects the view's JavaScript interfaces on
 * navigation and resource events, and drives the error view through the shared loadFailed flag.
 * onReceivedError sets the flag and shows the error view. A reload click clears the flag, after
 * which onPageFinished hides the error view.
 */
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

	public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
		CustomProgressWebView.injectJsInterfaces(webView, view);
		super.doUpdateVisitedHistory(view, url, isReload);
	}

	public void onLoadResource(WebView view, String url) {
		CustomProgressWebView.injectJsInterfaces(webView, view);
		super.onLoadResource(view, url);
	}

	public void onPageFinished(WebView view, String url) {
		CustomProgressWebView.injectJsInterfaces(webView, view);
		super.onPageFinished(view, url);
		// A failed load still reaches onPageFinished, so this check keeps the error view up until
		// a retry has cleared loadFailed.
		if (!webView.loadFailed)
			webView.errorView.setVisibility(View.GONE);

	}

	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		CustomProgressWebView.injectJsInterfaces(webView, view);
		super.onPageStarted(view, url, favicon);
		if (webView.loadFailed)
		{
			
		}
	}

	public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
		webView.loadFailed = true;
		CustomProgressWebView.setupErrorView(webView);
		webView.errorView.setVisibility(View.VISIBLE);
	}

	// 证书有误时不继续加载
	public void onReceivedSslError(WebView view,
			SslErrorHandler handler, SslError error) {
		// Cancelling stops the load at once; no dialog is shown.
		handler.cancel();

	}

}
