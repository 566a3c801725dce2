package com.mivaro.mobile.transfersdk.pay.common.view;

import android.view.View;

/**
 * Listener for loading overlay, swallow click events.
 */
final class OverlayClickListener implements View.OnClickListener {

	final LoadingOverlay overlay;

	OverlayClickListener(LoadingOverlay loadingOverlay) {
		// Kept but unused; onClick does nothing.
		overlay = loadingOverlay;
	}

	@Override
	public final void onClick(View v) {
		//can't click
	}

}
