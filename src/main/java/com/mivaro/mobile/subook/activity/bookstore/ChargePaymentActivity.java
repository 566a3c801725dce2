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
import com.mivaro.mobile.subook.activity.usercenter.fragment.LoginTask;
import com.mivaro.mobile.subook.config.ApiConfig;
import com.mivaro.mobile.subook.data.BatchResult;
import com.mivaro.mobile.subook.data.WebAction;
import com.mivaro.mobile.subook.service.manager.UserAccount;
import com.mivaro.mobile.subook.utils.Logger;
import com.mivaro.mobile.subook.utils.ToastUtils;
import com.mivaro.mobile.subook.utils.authenticator.LoginCredentials;
import com.mivaro.mobile.subook.utils.crypto.PasswordEncryptor;
import com.mivaro.mobile.subook.utils.dialog.LoadingDialog;
import com.mivaro.mobile.subook.utils.view.ProgressWebView;
import com.unionpay.uppay.PayActivity;

/**
 * Web page for topping up an account, opened from a server-relative path, with a button that hands
 * payUrl to the UnionPay plugin.
 */
public class ChargePaymentActivity extends BaseActivity implements View.OnClickListener {
	private Button payButton;
	private ImageView backButton = null;
	private TextView titleText = null;
	ProgressWebView webView;
	LoadingDialog loadingDialog = null;
	AsyncTask<Void, Void, BatchResult> loadTask;
	boolean loginInProgress = false;
	
	public String payUrl;
	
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

		webView.setInitialScale(100);
		//允许js
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new ChargeWebViewClient(this, webView));
		webView.setJsCallback(new ChargeJsListener(this));
		
		backButton.setOnClickListener(this);
		payButton.setOnClickListener(this);
		
	    // The "url" extra is a path added after ApiConfig.SERVER_URL, not a full address.
	    String url = getIntent().getStringExtra("url");
	    webView.loadUrl(ApiConfig.SERVER_URL + url);
	    CookieManager cookieManager = CookieManager.getInstance();
		String strCookie = cookieManager.getCookie(ApiConfig.SERVER_URL + url);
		Logger.debug("ChargePaymentActivity","url="+ApiConfig.SERVER_URL + url+",hasCookie="+(strCookie != null));
		appContext.getController().prepare();
	}
	
	/**
	 * Handles actions from the page's script: "login" triggers a background login or the login
	 * screen, and any other type just shows its message.
	 */
	final void handleWebAction(WebAction action) {
		if ("comment".equals(action.getType())) {
			ToastUtils.show(action.getMessage());
		} else if ("login".equals(action.getType())) {
			String message = action.getMessage();
			UserAccount user = (UserAccount) SNApplication.getInstance().getManager("user");
			if (user.isAutoLogin()) {
				String loginName = user.getAccount().getUserName();
				String loginPwd = user.getAccount().getPassword();
				if (!TextUtils.isEmpty(loginName) && !TextUtils.isEmpty(loginPwd)) {
					try {
						Logger.debug("ChargePaymentActivity","login onLogining="+loginInProgress);
						// loginInProgress blocks a parallel login; it is cleared here only when
						// starting the login throws.
						if (!loginInProgress) {
							if (!TextUtils.isEmpty(message)) {
								ToastUtils.show(message);
							}
							loginInProgress = true;
							String password = PasswordEncryptor.encrypt(loginName, loginPwd);
							LoginCredentials loginCredentials = new LoginCredentials(loginName, password, "", "");
							new LoginTask(new ChargeLoginCallback(this)).execute(loginCredentials);
						}
					} catch (Exception e) {
						e.printStackTrace();
						loginInProgress = false;
					}
				} else {
					if (!TextUtils.isEmpty(message)) {
						ToastUtils.show(message);
					}
					gotoLogin();
				}
			} else {
				if (!TextUtils.isEmpty(message)) {
					ToastUtils.show(message);
				}
				gotoLogin();
			}
		} else {
			ToastUtils.show(action.getMessage());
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
			// payUrl is a public field, set from outside this class; it is passed on as it stands
			// and may still be null.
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
		webView.stopLoading();
		webView.clearFormData();
		webView.clearHistory();
		webView.destroy();

		super.onDestroy();
	}

	final void payWithUnionPay(String payUrl) {
		com.unionpay.a_2.a(this, PayActivity.class, payUrl, ApiConfig.UPPAY_MODE);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		Logger.debug("ChargePaymentActivity","requestCode="+requestCode+",resultCode="+resultCode);
		// A result of 100 on request 200 is passed up to the caller and this screen closes.
		if (requestCode == 200 && resultCode == 100) {
			setResult(resultCode);
			finish();
		}
		// 银联支付控件返回结果
		if(requestCode==10){
			if (intent != null) {
				// An intent without extras, or without "pay_result", throws here.
				String str = intent.getExtras().getString("pay_result");
				Logger.debug("ChargePaymentActivity","str="+str);
				if (str.equalsIgnoreCase("success")) {
					ToastUtils.show(R.string.pay_success);
					setResult(resultCode);
					finish();
				}else if (str.equalsIgnoreCase("fail")) {
					ToastUtils.show(R.string.pay_fail);
				}else if (str.equalsIgnoreCase("cancel")) {
					ToastUtils.show(R.string.pay_cancel);
				}else{
					ToastUtils.show(R.string.pay_fail);
				}
			}else{
				ToastUtils.show(R.string.pay_fail);
			}
		}
	}
}
