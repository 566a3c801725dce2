/*
 * Consumes every long press on the WebView by returning true, so the WebView's own long-press
 * handling does not run.
 */
package com.mivaro.mobile.transfersdk.pay.wap;

import android.view.View;

final class WapLongClickListener implements View.OnLongClickListener {

	WapLongClickListener(TransferWapViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public final boolean onLongClick(View v) {
		return true;
	}

	private final TransferWapViewActivity activity;
}
