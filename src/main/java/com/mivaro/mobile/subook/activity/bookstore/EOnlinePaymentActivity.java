/*
 * Loads the payment page named by the "url" extra in a ProgressWebView with JavaScript on, form
 * and password saving off, and a bridge named "android". finishPayment adds the book from the
 * "bookId" extra to the user's shelf when its id is above 0, then returns result 100, the success
 * code that the other screens here check for, and closes.
 */
package com.mivaro.mobile.subook.activity.bookstore;

import android.content.Intent;
import android.os.Bundle;

import com.mivaro.mobile.subook.BaseActivity;
import com.mivaro.mobile.subook.R;
import com.mivaro.mobile.subook.SNApplication;
import com.mivaro.mobile.subook.auth.bookmark.BookshelfManager;
import com.mivaro.mobile.subook.auth.bookmark.UserManager;
import com.mivaro.mobile.subook.login.error.ApiClient;
import com.mivaro.mobile.subook.utils.Logger;
import com.mivaro.mobile.subook.utils.view.ProgressWebView;

/**
 * 支付
 */
public class EOnlinePaymentActivity extends BaseActivity {

	private ProgressWebView webView = null;
	private String payUrl;
	long bookId;

	/**
	 * A missing "bookId" extra reads as 0, so nothing is added to the shelf, but the result is
	 * still 100.
	 */
	final void finishPayment() {
		if (bookId > 0) {
			UserManager user = (UserManager) SNApplication.getInstance().getManager("user");
			((BookshelfManager) SNApplication.getInstance().getManager("bookshelf")).addBook(bookId, user.getUserId());
		}
		setResult(100);
		finish();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_eonline_pay);
		ApiClient.syncWebViewCookies();

		payUrl = getIntent().getStringExtra("url");
		bookId = getIntent().getLongExtra("bookId", 0);
		webView = (ProgressWebView) findViewById(R.id.content_webview);

		webView.setInitialScale(100);
		// 允许js
		webView.getSettings().setJavaScriptEnabled(true);
		// 不保存表单数据
		webView.getSettings().setSaveFormData(false);
		// 不保存密码
		webView.getSettings().setSavePassword(false);
		// A web client and a JS bridge are attached, both built with this activity.
		webView.setWebViewClient(new OnlineWebViewClient(this, webView));
		webView.addJavascriptInterface(new OnlineJsListener(this), "android");

		Logger.debug("EOnlinePaymentActivity", "eOnlinePayWebView.loadUrl(url)  url=" + payUrl);
		// Unlike ChargePaymentActivity, the extra is loaded as a complete address with no base
		// prepended.
		webView.loadUrl(payUrl);
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onDestroy() {
		// The WebView is stopped, cleared and destroyed before super.onDestroy runs.
		webView.stopLoading();
		webView.clearFormData();
		webView.clearHistory();
		webView.destroy();

		super.onDestroy();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
	}
}
