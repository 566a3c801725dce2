/*
 * Shows a web page in a WebView with JavaScript and zoom enabled, loading the URL passed in the
 * "url" intent extra. The package-private webView, titleView and showAccountType fields are read
 * by WapChromeClient and WapWebViewClient, which handle page titles, alerts, errors and closing
 * the screen.
 */
package com.mivaro.mobile.transfersdk.pay.wap;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import com.mivaro.mobile.transfersdk.pay.LayoutRes;
import com.mivaro.mobile.transfersdk.pay.ViewIds;
import com.mivaro.mobile.transfersdk.pay.common.BaseActivity;

/**
 * 通用页面Activity
 */
public class TransferWapViewActivity extends BaseActivity {

	WebView webView;
	TextView titleView;
	/**
	 * Set from the optional "shift" extra; it stays false when the extra is absent, which keeps
	 * the title view hidden.
	 */
	boolean showAccountType = false;

	@SuppressWarnings("deprecation")
	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(LayoutRes.activityTransferWapView);
		titleView = (TextView) this.findViewById(ViewIds.titleText);
		webView = (WebView) this.findViewById(ViewIds.webView);
		WebSettings settings = webView.getSettings();
		settings.setBuiltInZoomControls(true);
		settings.setJavaScriptEnabled(true);
		settings.setSupportZoom(true);
		settings.setSavePassword(false);
		webView.setOnLongClickListener(new WapLongClickListener(this));
		//移除系统注入的JS接口，防止漏洞
		try {
			// removeJavascriptInterface exists only from API level 11, so older devices skip these
			// calls; any exception is swallowed so page setup continues.
			if (Build.VERSION.SDK_INT >= 11) {
				webView.removeJavascriptInterface("searchBoxJavaBridge_");
				webView.removeJavascriptInterface("accessibilityTraversal");
				webView.removeJavascriptInterface("accessibility");
			}
		} catch (Exception e) {
		}
		if (getIntent().getExtras() != null && getIntent().getExtras().containsKey("shift"))
			showAccountType = getIntent().getExtras().getBoolean("shift");
		// The clients are installed before loadUrl, so the callbacks for the first page already
		// reach them.
		webView.setWebViewClient(new WapWebViewClient(this));
		webView.setWebChromeClient(new WapChromeClient(this));
		webView.loadUrl(getIntent().getExtras().getString("url"));
	}
}
