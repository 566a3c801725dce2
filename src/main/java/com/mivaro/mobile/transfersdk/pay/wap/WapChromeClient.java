/*
 * Handles browser-side events for TransferWapViewActivity's WebView. JavaScript alerts become a
 * non-cancelable native dialog and prompts are refused. The page title is only logged, while the
 * activity's own title view is shown or hidden by its showAccountType flag.
 */
package com.mivaro.mobile.transfersdk.pay.wap;

import android.view.View;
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
	public final boolean onJsAlert(WebView webview, String url, String message,
			JsResult jsresult) {
		android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(
				activity);
		builder.setTitle("提示");
		builder.setMessage(message);
		builder.setPositiveButton(android.R.string.ok, new JsConfirmListener(activity,
				jsresult));
		builder.setCancelable(false);
		builder.create();
		builder.show();
		// Returning true tells the WebView that the alert is handled here, so the page waits until
		// JsConfirmListener confirms the result.
		return true;
	}

	@Override
	public final boolean onJsPrompt(WebView webview, String url, String message,
			String defaultValue, JsPromptResult jspromptresult) {
		// Every prompt is cancelled at once, so prompt() in the page gets null and no dialog
		// appears.
		jspromptresult.cancel();
		return true;
	}

	@Override
	public final void onProgressChanged(WebView webview, int newProgress) {
		super.onProgressChanged(webview, newProgress);
	}

	@Override
	public final void onReceivedTitle(WebView webview, String title) {
		AppLog.logDebugWithTag("ChromeClient", title);
		activity.titleView.setVisibility(View.GONE);
		// The page's own title is never displayed: with showAccountType the view shows fixed text,
		// and otherwise it stays hidden.
		if(activity.showAccountType){
			activity.titleView.setVisibility(View.VISIBLE);
			activity.titleView.setText("账户类别");
		}else
			activity.titleView.setVisibility(View.GONE);
		super.onReceivedTitle(webview, title);
	}

	private final TransferWapViewActivity activity;
}
