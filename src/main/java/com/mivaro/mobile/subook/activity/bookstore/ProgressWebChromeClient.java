/*
 * Chrome client bound to a CustomProgressWebView. It drives that view's progress bar, lets the
 * view answer JavaScript prompts, and reinjects its JavaScript interfaces on every progress and
 * title callback.
 */
package com.mivaro.mobile.subook.activity.bookstore;

import android.view.View;
import android.webkit.JsPromptResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

public class ProgressWebChromeClient extends WebChromeClient {

	final CustomProgressWebView webView;
	
	public ProgressWebChromeClient(CustomProgressWebView webView) {
		this.webView = webView;
	}

	public boolean onJsPrompt(WebView webView, String url, String message,
			String defaultValue, JsPromptResult result) {
		// Prompts go to handleJsPrompt only when the calling view is a CustomProgressWebView. A
		// false return from handleJsPrompt falls back to the default prompt handling.
		if ((webView instanceof CustomProgressWebView) && this.webView.handleJsPrompt(message, result))
			return true;
		else
			return super.onJsPrompt(webView, url, message, defaultValue, result);
	}

	public void onProgressChanged(WebView view, int newProgress) {
		view.requestFocus();
		// At 100 the bar hides. Any lower value shows the bar again if it is hidden and sets its
		// level, so a new load after a finished one brings the bar back.
		if (newProgress == 100)
			this.webView.progressBar.setVisibility(View.GONE);
		else {
			if (this.webView.progressBar.getVisibility() == View.GONE)
				this.webView.progressBar
						.setVisibility(View.VISIBLE);
			this.webView.progressBar.setProgress(newProgress);
		}
		CustomProgressWebView.injectJsInterfaces(this.webView, view);
		super.onProgressChanged(view, newProgress);
	}

	public void onReceivedTitle(WebView view, String title) {
		CustomProgressWebView.injectJsInterfaces(this.webView, view);
		super.onReceivedTitle(view, title);
	}

}
