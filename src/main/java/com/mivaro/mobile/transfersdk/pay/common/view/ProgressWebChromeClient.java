/*
 * Drives the popup's progress bar from page load progress: below 100 it shows the bar and sets the
 * value, and at 100 it hides the bar.
 */
package com.mivaro.mobile.transfersdk.pay.common.view;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

final class ProgressWebChromeClient extends WebChromeClient {

	final WebPopUpWindow popup;

	ProgressWebChromeClient(WebPopUpWindow popUpWindow) {
		popup = popUpWindow;
	}

	@Override
	public final void onProgressChanged(WebView view, int newProgress) {
		// A later load shows the bar again after an earlier one hid it.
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
