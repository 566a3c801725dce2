package com.mivaro.mobile.transfersdk.pay.wap;

import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.mivaro.mobile.transfersdk.pay.common.utils.log.AppLog;

final class WapChromeClient extends WebChromeClient {

	WapChromeClient(TransferWapViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public final boolean onJsAlert(WebView webview, String s, String s1,
			JsResult jsresult) {
		android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(
				activity);
		builder.setTitle("提示");
		builder.setMessage(s1);
		// The listener confirms the JsResult. Because the dialog is not cancelable, this button is
		// the only way to close it.
		builder.setPositiveButton(0x104000a, new JsConfirmListener(activity,
				jsresult));
		builder.setCancelable(false);
		builder.create();
		builder.show();
		return true;
	}

	@Override
	public final boolean onJsPrompt(WebView webview, String s, String s1,
			String s2, JsPromptResult jspromptresult) {
		jspromptresult.cancel();
		return true;
	}

	@Override
	public final void onProgressChanged(WebView webview, int i) {
		super.onProgressChanged(webview, i);
	}

	@Override
	public final void onReceivedTitle(WebView webview, String s) {
		AppLog.logDebugWithTag("ChromeClient", s);
		activity.titleView.setVisibility(8);
		if(activity.showAccountType){
			activity.titleView.setVisibility(0);
			activity.titleView.setText("账户类别");
		}else
			activity.titleView.setVisibility(8);
		super.onReceivedTitle(webview, s);
	}

	private final TransferWapViewActivity activity;
}
