/*
 * Drives WebPopUpWindow's progress bar from page-load progress. Any value other than 100, such as
 * 40, makes the bar visible and sets it to 40, while 100 hides the bar.
 */
package com.mivaro.mobile.rechargepaysdk.pay.common.view;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

final class ProgressWebChromeClient extends WebChromeClient {

	final WebPopUpWindow popup;

	ProgressWebChromeClient(WebPopUpWindow popup) {
		super();
		this.popup = popup;
	}

	@Override
	public final void onProgressChanged(WebView view, int newProgress) {
		if (newProgress != 100) {
			if (popup.progressBar.getVisibility() == View.GONE) {
				popup.progressBar.setVisibility(View.VISIBLE);
			}
			popup.progressBar.setProgress(newProgress);
		} else {
			popup.progressBar.setVisibility(View.GONE);
		}
		super.onProgressChanged(view, newProgress);
	}
}
