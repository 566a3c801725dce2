/*
 * Opens the URL from the intent in a ProgressWebView titled from the title extra, and back presses
 * walk the page history before the screen closes.
 */
package com.mivaro.mobile.subook.activity.usercenter;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.webkit.WebSettings;

import com.mivaro.mobile.subook.BaseActivity;
import com.mivaro.mobile.subook.R;
import com.mivaro.mobile.subook.utils.view.ProgressWebView;
import com.mivaro.statistics.tools.SNInstrumentation;

import java.util.Objects;

public class OtherBrowserEngineActivity extends BaseActivity {

	private ProgressWebView webView;
	String title;

	@Override
	public void onBackPressed() {
		// Back goes to the previous page while history exists; only at the first page does it
		// close the activity.
		if (webView.canGoBack()) {
			webView.goBack();
		} else {
			finish();
		}
	}

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_other_brower);
		className = getResources().getString(R.string.activity_pay_otherbrowser);

		title = getIntent().getStringExtra("title");
		setTitle(title);

		String url = getIntent().getStringExtra("url");
		webView = (ProgressWebView) findViewById(R.id.webview);
		webView.setInitialScale(100);
		// No cache and no saved form data or passwords; zoom, wide viewport and overview mode let
		// the page fit the screen, starting at 100 percent scale.
		webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		webView.getSettings().setSaveFormData(false);
		webView.getSettings().setSavePassword(false);
		webView.getSettings().setSupportZoom(true);
		webView.getSettings().setUseWideViewPort(true);
		webView.getSettings().setLoadWithOverviewMode(true);

		SNInstrumentation.loadUrl(webView, url);
		webView.setWebViewClient(new OtherBrowserWebViewClient(this, Objects.requireNonNull(webView)));
		webView.setWebChromeClient(new OtherBrowserChromeClient(this, Objects.requireNonNull(webView)));
	}

}
