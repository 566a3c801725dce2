/*
 * Handles the OK button of the JavaScript alert dialog built by WapChromeClient: clicking it
 * confirms the JsResult, which lets the page's alert() call return.
 */
package com.mivaro.mobile.transfersdk.pay.wap;

import android.content.DialogInterface;
import android.webkit.JsResult;

final class JsConfirmListener implements DialogInterface.OnClickListener {

	JsConfirmListener(TransferWapViewActivity activity, JsResult jsresult) {
		this.activity = activity;
		this.jsResult = jsresult;
	}

	@Override
	public final void onClick(DialogInterface dialoginterface, int which) {
		jsResult.confirm();
	}

	private final JsResult jsResult;
	private final TransferWapViewActivity activity;
}
