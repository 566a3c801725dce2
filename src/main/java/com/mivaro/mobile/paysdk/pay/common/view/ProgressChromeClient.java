/*
 * Maps WebView load progress onto the popup's progress bar: values below 100 show the bar and set
 * its progress, and 100 hides it with GONE.
 */
package com.mivaro.mobile.paysdk.pay.common.view;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 *webview浏览器进度
 */
final class ProgressChromeClient extends WebChromeClient {

	final WebViewPopUpWindow popup;

	ProgressChromeClient(WebViewPopUpWindow popup) {
		this.popup = popup;
	}

	@Override
	public void onProgressChanged(WebView view, int newProgress) {
		if (newProgress == 100) {
			popup.progressBar.setVisibility(View.GONE);
		} else {
			if (popup.progressBar.getVisibility() == View.GONE) {
				popup.progressBar.setVisibility(View.VISIBLE);
			}
			popup.progressBar.setProgress(newProgress);
		}
		super.onProgressChanged(view, newProgress);
	}
}
