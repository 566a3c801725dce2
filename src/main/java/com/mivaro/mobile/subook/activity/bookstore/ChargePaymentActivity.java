/*
 * Hosts a charge page in a ProgressWebView with JavaScript on and a bridge named "android", and
 * offers a button that starts the UnionPay plugin with payUrl. handleWebAction takes a UrlPayload:
 * "login" either signs in again in the background from the saved sign-in or opens the login
 * screen, and every other type only shows its message. onActivityResult closes the screen with the
 * incoming result code when request 200 returns 100, or when the UnionPay result is "success";
 * other UnionPay outcomes only show a toast.
 */
package com.mivaro.mobile.subook.activity.bookstore;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.CookieManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivaro.mobile.subook.BaseActivity;
import com.mivaro.mobile.subook.R;
import com.mivaro.mobile.subook.SNApplication;
import com.mivaro.mobile.subook.activity.usercenter.LoginActivity;
import com.mivaro.mobile.subook.activity.usercenter.fragment.AutoLoginTask;
import com.mivaro.mobile.subook.api.EnvConfig;
import com.mivaro.mobile.subook.login.error.ApiClient;
import com.mivaro.mobile.subook.loader.ApiResponse;
import com.mivaro.mobile.subook.loader.UrlPayload;
import com.mivaro.mobile.subook.auth.bookmark.UserManager;
import com.mivaro.mobile.subook.utils.Logger;
import com.mivaro.mobile.subook.utils.ToastUtil;
import com.mivaro.mobile.subook.utils.crypto.EncryptedCookieStore;
import com.mivaro.mobile.subook.utils.dialog.LoadingDialog;
import com.mivaro.mobile.subook.utils.view.ProgressWebView;
import com.unionpay.uppay.PayActivity;

public class ChargePaymentActivity extends BaseActivity implements View.OnClickListener {
	private Button payButton;
	private ImageView backButton = null;
	private TextView titleText = null;
	ProgressWebView webView;
	LoadingDialog loadingDialog = null;
	AsyncTask<Void, Void, ApiResponse> loadTask;
	/**
	 * Stops a second AutoLoginTask from starting while one is pending. It is cleared here only
	 * when starting the task throws.
	 */
	boolean loginInProgress = false;
	
	/**
	 * Public and read only when the pay button is tapped; onCreate leaves it null.
	 */
	public String payUrl;
	// Time this screen was last started
	long startTime;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		Bundle bundle = new Bundle();
		loadingDialog = LoadingDialog.newInstance(bundle);
	
		setContentView(R.layout.activity_charge_payment);
		titleText = (TextView) findViewById(R.id.tv_title_bar_title);
		titleText.setText(R.string.bookstore_payment_lable);
		ImageView rightView = (ImageView) findViewById(R.id.iv_title_bar_right);
		rightView.setVisibility(View.INVISIBLE);
		backButton = (ImageView) findViewById(R.id.iv_title_bar_left);
		payButton = (Button) findViewById(R.id.entry_to_upay);
		
		webView = (ProgressWebView) findViewById(R.id.content_webview);

		// The page starts at 100% scale.
		webView.setInitialScale(100);
		//允许js
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new ChargeWebViewClient(this, webView));
		// Page scripts reach ChargeJsListener through the global name "android".
		webView.addJavascriptInterface(new ChargeJsListener(this), "android");
		
		backButton.setOnClickListener(this);
		payButton.setOnClickListener(this);
		
	    // The "url" extra is a path added after EnvConfig.mobileBaseUrl, not a full address.
	    String url = getIntent().getStringExtra("url");
	    webView.loadUrl(EnvConfig.mobileBaseUrl + url);
	    CookieManager cookieManager = CookieManager.getInstance();
		// The cookie lookup only feeds the debug line that reports whether a cookie exists.
		String strCookie = cookieManager.getCookie(EnvConfig.mobileBaseUrl + url);
		Logger.debug("ChargePaymentActivity","url="+EnvConfig.mobileBaseUrl + url+",hasCookie="+(strCookie != null));
		ApiClient.syncWebViewCookies();
	}
	
	final void handleWebAction(UrlPayload action) {
		// The "comment" type and any unknown type both just show the message; only "login" takes a
		// different path.
		if ("comment".equals(action.getType())) {
			ToastUtil.showToastText(action.getMsg());
		} else if ("login".equals(action.getType())) {
			String message = action.getMsg();
			UserManager user = (UserManager) SNApplication.getInstance().getManager("user");
			// Follows the same rule as ChapterBuyActivity.autoLogin, but here the action's own
			// message is shown as a toast first.
			if (user.isAutoLogin() && !TextUtils.isEmpty(EncryptedCookieStore.getInstance(this).getValue("ids_r_me"))) {
				// No password is kept on the device; the saved sign-in cookie signs in again, and
				// without one the login screen opens at once.
				try {
					Logger.debug("ChargePaymentActivity","login onLogining="+loginInProgress);
					if (!loginInProgress) {
						if (!TextUtils.isEmpty(message)) {
							ToastUtil.showToastText(message);
						}
						loginInProgress = true;
						new AutoLoginTask(this, true, false, new ChargeLoginCallback(this)).execute();
					}
				} catch (Exception e) {
					e.printStackTrace();
					loginInProgress = false;
				}
			} else {
				if (!TextUtils.isEmpty(message)) {
					ToastUtil.showToastText(message);
				}
				gotoLogin();
			}
		} else {
			ToastUtil.showToastText(action.getMsg());
		}
	}
	
	final void gotoLogin() {
		Intent intent = new Intent(this, LoginActivity.class);
		startActivityForResult(intent, 0);
	}
	
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.iv_title_bar_left:
			finish();
			break;
		case R.id.entry_to_upay:
			// payUrl is passed as it is, so it is null unless something has assigned it.
			payWithUnionPay(payUrl);
			break;
		}
	}
	

	@Override
	protected void onStart() {
		super.onStart();
		startTime = System.currentTimeMillis();
	}

	@Override
	protected void onDestroy() {
		// The WebView is stopped and cleared before destroy, and all of this happens before
		// super.onDestroy.
		webView.stopLoading();
		webView.clearFormData();
		webView.clearHistory();
		webView.destroy();

		super.onDestroy();
	}

	final void payWithUnionPay(String payUrl) {
		// The plugin reports back through onActivityResult with request code 10 and a "pay_result"
		// extra, which the method below handles.
		com.unionpay.UPPayAssistEx.startPay(this, null, null, payUrl, EnvConfig.unionPayMode);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		Logger.debug("ChargePaymentActivity","requestCode="+requestCode+",resultCode="+resultCode);
		// This check and the request-10 check are independent. A 100 from request 200 is passed on
		// to the caller before finishing.
		if (requestCode == 200 && resultCode == 100) {
			setResult(resultCode);
			finish();
		}
		// 银联支付控件返回结果
		if(requestCode==10){
			if (intent != null) {
				String str = intent.getExtras().getString("pay_result");
				Logger.debug("ChargePaymentActivity","str="+str);
				// Comparisons ignore case, so "SUCCESS" also counts. Unknown strings and a null
				// intent are both shown as failures.
				if (str.equalsIgnoreCase("success")) {
					ToastUtil.showToastRes(R.string.pay_success);
					setResult(resultCode);
					finish();
				}else if (str.equalsIgnoreCase("fail")) {
					ToastUtil.showToastRes(R.string.pay_fail);
				}else if (str.equalsIgnoreCase("cancel")) {
					ToastUtil.showToastRes(R.string.pay_cancel);
				}else{
					ToastUtil.showToastRes(R.string.pay_fail);
				}
			}else{
				ToastUtil.showToastRes(R.string.pay_fail);
			}
		}
	}
}
