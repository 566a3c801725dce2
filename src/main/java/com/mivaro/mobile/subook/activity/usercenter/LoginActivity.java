/*
 * Signs a user in with account and password or through WeChat authorization, then makes that user
 * current and closes the screen. onCreate prefills the account field from the stored login name or
 * an intent extra, wires the views and asks for a fingerprint token. attemptLogin validates the
 * fields, builds loginRequest and runs loginRunnable on a new thread behind a loading dialog.
 * Results arrive in handleMessage: code 105 handles a login response checked against loginRequest,
 * and 101 to 104 drive the WeChat flow. The slider verification state, uuid and slideVerifyToken
 * are shared by attemptLogin, the click handler and the error handling, which shows or resets the
 * slider.
 */
package com.mivaro.mobile.subook.activity.usercenter;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivaro.mobile.components.view.sliderbutton.SlidingButtonLayout;
import com.mivaro.mobile.subook.BaseActivity;
import com.mivaro.mobile.subook.R;
import com.mivaro.mobile.subook.SNApplication;
import com.mivaro.mobile.subook.activity.bookstore.InnerLinkActivity;
import com.mivaro.mobile.subook.activity.unionlogon.UnionLogonBindPhoneActivity1;
import com.mivaro.mobile.subook.activity.unionlogon.task.UnionAccountQueryTask;
import com.mivaro.mobile.subook.api.EnvConfig;
import com.mivaro.mobile.subook.auth.bookmark.UserManager;
import com.mivaro.mobile.subook.dao.UserDao;
import com.mivaro.mobile.subook.model.UserInfo;
import com.mivaro.mobile.subook.loader.ApiResponse;
import com.mivaro.mobile.subook.model2.LoginResult;
import com.mivaro.mobile.subook.utils.DeviceUtils;
import com.mivaro.mobile.subook.utils.FingerprintTokenUtils;
import com.mivaro.mobile.subook.utils.LayoutStatsUtils;
import com.mivaro.mobile.subook.utils.ShakeAnimUtil;
import com.mivaro.mobile.subook.utils.ToastUtil;
import com.mivaro.mobile.subook.utils.cache.ImageLoader;
import com.mivaro.mobile.subook.utils.dialog.LoadingDialog;
import com.mivaro.mobile.subook.utils.a.TaskParams;
import com.mivaro.mobile.subook.utils.view.DelImgView;
import com.mivaro.mobile.subook.wxapi.WXEntryActivity;
import com.mivaro.statistics.StatisticsProcessor;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.Date;
import java.util.UUID;

public class LoginActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Looked up only when the WeChat button is offered in onCreate; otherwise it stays null.
	 */
	private TextView wxLoginView;
	private IWXAPI wxApi;
	
	private TextView registerView;
	private ImageView verifyCodeImage;
	private TextView changeVerifyCodeView;
	private Button loginButton;
	private Button forgetPwdButton;
	/**
	 * Generated once per screen instance; the same value goes into the captcha image URL and into
	 * loginRequest while the slider is shown, so both requests carry one identifier.
	 */
	private UUID uuid;
	ImageView passwordShowIcon;
	private DelImgView userNameCloseIcon;
	private DelImgView passwordCloseIcon;
	private FragmentManager fragmentManager;
	/**
	 * Tracks whether the password shows as plain text; the user_pwd_show click case flips it
	 * together with the icon and the transformation method.
	 */
	private boolean passwordVisible = false;
	EditText userNameEdit;
	EditText passwordEdit;
	private EditText verifyCodeEdit;
	/**
	 * Kept as a field so the 105 handler can read the submitted user name after the background
	 * login returns.
	 */
	TaskParams loginRequest;
	/**
	 * Must be non-empty for a login click to go ahead while the slider is shown; resetSlideVerify
	 * sets it back to an empty string.
	 */
	String slideVerifyToken;
	/**
	 * Hidden until the server asks for verification; its visibility decides whether attemptLogin
	 * sends uuid, the typed code and the slide token.
	 */
	SlidingButtonLayout slidingLayout;

	/**
	 * Shared by the WeChat path (102) and the password path (105): switches the current user
	 * through UserManager, broadcasts action_login_success, then toasts the display name followed
	 * by the success text.
	 */
	private void onLoginSuccess(UserInfo loginResponse) {
		UserManager userManager = (UserManager) app.getManager("user");

		userManager.switchUser(loginResponse, true);

		SNApplication.getInstance().sendBroadcast(new Intent("action_login_success"));
		ToastUtil.showToastText(userManager.getCurrentUser().getDisplayName() +
				SNApplication.getInstance().getResources().getString(R.string.msg_login_success));
	}

	private TextWatcher textWatcher = new InputClearWatcher(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		fragmentManager = getSupportFragmentManager();
		uuid = UUID.randomUUID();

		loginButton = (Button) findViewById(R.id.bt_login);
		loginButton.setTypeface(SNApplication.getInstance().defaultTypeface);
		userNameEdit = (EditText) findViewById(R.id.et_user_name);
		userNameEdit.addTextChangedListener(textWatcher);
		
		passwordEdit = (EditText) findViewById(R.id.et_user_password);
		userNameCloseIcon = (DelImgView) findViewById(R.id.user_name_close_icon);
		userNameCloseIcon.bindEditText(userNameEdit);
		
		passwordCloseIcon = (DelImgView) findViewById(R.id.user_pwd_close_icon);
		passwordCloseIcon.bindEditText(passwordEdit);
		
		passwordShowIcon = (ImageView) findViewById(R.id.user_pwd_show);
		passwordShowIcon.setOnTouchListener(new PasswordToggleTouchListener(this));
		//初始化设置账号
		UserManager userManager = (UserManager) SNApplication.getInstance().getManager("user");
		
		loginButton.setOnClickListener(this);
		// Stays empty when the current user has no row in the user table, so nothing is prefilled
		// from storage.
		String loginName = "";
		UserDao userDao = UserDao.getInstance();
		// Looks up the stored login name for the active user id; only the first matching row is
		// read.
		Cursor cursor = userDao.db.query("user", new String[]{"login_name"}, "user_id=?", new String[]{userManager.getCurrentUser().getUserId()}, null, null, null);
		if (null != cursor && cursor.getCount() > 0) {
			cursor.moveToFirst();
			loginName = cursor.getString(0);
		}
		// The cursor is closed whether or not it had rows.
		if (null != cursor) {
			cursor.close();
		}
		
		Intent intent = getIntent();
		String userName = intent.getStringExtra("username");
		if (!TextUtils.isEmpty(loginName)) {
			try {
				userNameEdit.setText(loginName);
				userNameCloseIcon.setVisibility(View.VISIBLE);
				passwordEdit.setText("");
			} catch (Exception e) {
			}
		}
		// Runs after the stored name, so a username extra from the launching intent wins over it;
		// the password is cleared in both cases.
		if (!TextUtils.isEmpty(userName)) {
			userNameEdit.setText(userName);
			passwordEdit.setText("");
		}
		
		// AccountCheckTask runs only when one of the two sources filled the field.
		if (!TextUtils.isEmpty(userNameEdit.getText().toString())) {
			new AccountCheckTask(this).execute(userNameEdit.getText().toString());
		}
		
		registerView = (TextView) findViewById(R.id.tv_register);
		registerView.setTypeface(SNApplication.getInstance().defaultTypeface);
		registerView.setOnClickListener(this);

		verifyCodeImage = (ImageView)findViewById(R.id.iv_verifyCode);
		verifyCodeImage.setOnClickListener(this);

		verifyCodeEdit = (EditText) findViewById(R.id.et_verifyCode);

		changeVerifyCodeView = (TextView) findViewById(R.id.tv_change_verifyCode);
		changeVerifyCodeView.setOnClickListener(this);

		forgetPwdButton = (Button) findViewById(R.id.btn_forget_pwd);
		forgetPwdButton.setTypeface(SNApplication.getInstance().defaultTypeface);
		forgetPwdButton.setOnClickListener(this);
		setStatusBarColor(R.color.transparent);

/*************微信登录*************/

		wxApi = WXAPIFactory.createWXAPI(SNApplication.getInstance().getApplicationContext(), "YOUR_WECHAT_APP_ID", true);
		wxApi.registerApp("YOUR_WECHAT_APP_ID");
		// The WeChat button stays hidden unless the WeChat app is installed and this build runs
		// under this exact package name.
		if(wxApi.isWXAppInstalled()&&"com.mivaro.mobile.subook".equals(this.getPackageName())) {
			wxLoginView = (TextView)findViewById(R.id.btn_wx_login);
			wxLoginView.setTypeface(SNApplication.getInstance().defaultTypeface);
			wxLoginView.setVisibility(View.VISIBLE);
			wxLoginView.setOnClickListener(this);
		}
		slidingLayout = (SlidingButtonLayout) findViewById(R.id.sliding_layout);
		slidingLayout.setOnResultListener(new SliderValueListener(this));

		userNameEdit.setOnFocusChangeListener(new AccountFocusChangeListener(this));
		// 拿token
		FingerprintTokenUtils.requestToken();
	}

	/**
	 * A field so the 105 handler can dismiss it; each login attempt replaces it with a new dialog.
	 */
	LoadingDialog loadingDialog;
	private DialogInterface.OnCancelListener cancelListener = new LoadingCancelListener(this);
	private void attemptLogin() {
		String userName = userNameEdit.getText().toString();
		String password = passwordEdit.getText().toString();
		
		// Reads the token stored under FingerPrintUtil and starts a new request when it is empty,
		// but the request built below still takes whatever getToken returns at that moment.
		SharedPreferences sp = SNApplication.getInstance().getSharedPreferences("FingerPrintUtil", Context.MODE_PRIVATE);
		String token = sp.getString("token", "");
		if (TextUtils.isEmpty(token)) {
			FingerprintTokenUtils.requestToken();
		}

		// Checks run in order and stop at the first failure: empty name, empty password, length
		// outside 6 to 20, no network. For example a 5- or 21-character password shakes the field
		// and shows the length message, while 6 and 20 pass.
		if (TextUtils.isEmpty(userName)) {
			ShakeAnimUtil.startShake(this, userNameEdit);
			ToastUtil.showToastRes(R.string.input_user_name);
		} else if (TextUtils.isEmpty(password)) {
			ShakeAnimUtil.startShake(this, passwordEdit);
			ToastUtil.showToastRes(R.string.input_passward);
		} else if (password.length() > 20 || password.length() < 6) {
			ShakeAnimUtil.startShake(this, passwordEdit);
			ToastUtil.showToastRes(R.string.password_for_six_to_twenty_characters);
		} else if(!DeviceUtils.isNetworkAvailable(this)) {
			ToastUtil.showToastRes(R.string.no_networkerror);
		} else {
			//判断显示验证码时，需要传入uuid
			if(slidingLayout.getVisibility() == View.VISIBLE) {
				String verifyCode = verifyCodeEdit.getText().toString();
				loginRequest = new TaskParams(userName, password, uuid.toString(), verifyCode);
				loginRequest.setSlideVerifyToken(slideVerifyToken);
				loginRequest.setFingerprintToken(FingerprintTokenUtils.getToken());
			} else {
				loginRequest = new TaskParams(userName, password, "", "");
				loginRequest.setFingerprintToken(FingerprintTokenUtils.getToken());
			}
			StatisticsProcessor.setLoginName(userName);

			Bundle arguments = new Bundle();
			LoadingDialog.setCancelableArg(arguments, true);

			LoadingDialog.setDefaultMessage(arguments);

			// The dialog is shown before the worker thread starts, and cancelling it goes to
			// cancelListener.
			loadingDialog = LoadingDialog.newInstance(arguments);
			loadingDialog.setCancelListener(cancelListener);
			loadingDialog.show(fragmentManager, "LoadingDialog");
			new Thread(loginRunnable).start();
		}
	}
	private Runnable loginRunnable = new LoginRunnable(this);

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// requestCode is not checked, so both the register screen (request 0) and the bind-phone
		// screen (request 100) trigger an automatic login when they return 100 or RESULT_OK (-1)
		// with username and password extras.
		super.onActivityResult(requestCode, resultCode, data);
		//带回用户名密码后自动登录
		if (100 == resultCode || -1 == resultCode) {
			userNameEdit.setText(data.getStringExtra("username"));
			passwordEdit.setText(data.getStringExtra("password"));
			attemptLogin();
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.user_pwd_show:
			if (passwordVisible) {
				passwordVisible = false;
				passwordShowIcon.setBackgroundResource(R.drawable.icon_hidden);
				passwordEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
			} else {
				passwordVisible = true;
				passwordShowIcon.setBackgroundResource(R.drawable.icon_display);
				passwordEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
			}
			// Moves the cursor to the end of the text after the transformation change.
			passwordEdit.setSelection(passwordEdit.getText().length());
			break;
		case R.id.tv_change_verifyCode:
			LayoutStatsUtils.reportClickNumber("", "182104", "");
			StringBuilder sbPath = new StringBuilder();
			// Builds the captcha URL from the screen's uuid plus the current time in milliseconds,
			// so each refresh asks for a distinct URL.
			sbPath.append(EnvConfig.imageCodeUrl).append("?uuid=").append(uuid).append("&yys=").append(new Date().getTime());
			ImageLoader.loadImage(this, sbPath.toString(), verifyCodeImage, R.drawable.load_error);
			break;
		case R.id.bt_login://登录
			// A login click while the slider is on screen but not yet completed only shows a
			// prompt and stops before attemptLogin.
			if(slidingLayout.isShown() && TextUtils.isEmpty(slideVerifyToken)){
				ToastUtil.showToastText("请滑动验证");
				break;
			}
			LayoutStatsUtils.reportClickNumber("", "182105", "");
			attemptLogin();
			break;
		case R.id.tv_register://注册
			LayoutStatsUtils.reportClickNumber("", "182106", "");
			startActivityForResult(new Intent(LoginActivity.this, RegisterActivityStepOne.class), 0);
			break;
		case R.id.btn_wx_login:
			LayoutStatsUtils.reportClickNumber("", "182108", "");
			Bundle arguments = new Bundle();
			LoadingDialog.setCancelableArg(arguments, true);
			LoadingDialog.setMessage(arguments, SNApplication.getInstance().getString(R.string.loading));
			// A local dialog, separate from the loadingDialog field; it and handler go into
			// WXEntryActivity statics so the WeChat callback side can reach this screen.
			LoadingDialog loadingDialog = LoadingDialog.newInstance(arguments);
			loadingDialog.show(fragmentManager, "LoadingDialog");
			WXEntryActivity.setLoadingDialog(loadingDialog);
			WXEntryActivity.setResultHandler(handler);
			// Asks the WeChat app for authorization with the snsapi_userinfo scope; the outcome
			// comes back through handler.
			SendAuth.Req req = new SendAuth.Req();
			req.scope = "snsapi_userinfo";
			req.state = "wechat_sdk_demo_test";
			wxApi.sendReq(req);
			break;
		case R.id.btn_forget_pwd:
			LayoutStatsUtils.reportClickNumber("", "182107", "");
			Intent forgetIntent = new Intent(LoginActivity.this, InnerLinkActivity.class);
			forgetIntent.putExtra("url",EnvConfig.forgetPasswordUrl);
			startActivity(forgetIntent);
			break;
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
			case 101:// 微信授权登录
				// 查询账号查询绑定手机号
				if(!isDestroyed()) {
					new UnionAccountQueryTask(fragmentManager, handler).execute((String) msg.obj);
				}
				break;
			case 102:// 微信授权登录完成后回调至此
				// The payload is cast straight to UserInfo, then the user is switched and the
				// screen closes.
				ApiResponse response = (ApiResponse) msg.obj;
				UserInfo unionLogonResponse = (UserInfo) response.getPayload();
				onLoginSuccess(unionLogonResponse);
				finish();
				break;
			case 103:
				ToastUtil.showToastText((String) msg.obj);
				break;
			case 104:// 未绑定账号
				Intent intent = new Intent(this, UnionLogonBindPhoneActivity1.class);
				intent.putExtra("userInfo", (String) msg.obj);
				// Started with request code 100; on return onActivityResult may fill the fields
				// and log in.
				startActivityForResult(intent, 100);
				break;
		case 105:
			// dismissAllowingStateLoss avoids an exception if the activity's state was already
			// saved when the response arrives.
			if(loadingDialog != null) {
				loadingDialog.dismissAllowingStateLoss();
			}
			response = (ApiResponse) msg.obj;
			// A null response counts as no reply from the network: the slider is reset and a toast
			// is shown.
			if(response == null) {
				resetSlideVerify();
				ToastUtil.showToastRes(R.string.network_no_response);
			} else if (response.getResult() == 0) {
				UserInfo userInfo = (UserInfo) response.getPayload();
				// Stores the typed user name as the contact before the user is switched.
				userInfo.setContact(loginRequest.getUserName());
				onLoginSuccess(userInfo);
				// 打点统计用
				StatisticsProcessor.setCellPhoneType("android");
				// After the switch, LoginTask gets the user id and account, then the screen
				// returns result 1 with the UserInfo and finishes.
				new LoginTask(this).execute(null, userInfo.getUserId(), userInfo.getAccount());
				Intent data = new Intent();
				data.putExtra("userInfo", userInfo);
				setResult(1, data);
				finish();
			} else if(response.getResult() == -2) {//取消滑动验证设置
				resetSlideVerify();
				ToastUtil.showToastText(response.getMessage());
			}
			// 判断错误码
			else {
				LoginResult loginResult = (LoginResult) response.getPayload();
				// The slider is reset before the error code is examined, so a completed slide is
				// cleared before any retry.
				resetSlideVerify();
				// needVerifyCode and badSlideVerifyCode both show the slider; only
				// badSlideVerifyCode also toasts the server's error message.
				if(loginResult != null && "needVerifyCode".equals(loginResult.getErrorCode())){
					slidingLayout.setVisibility(View.VISIBLE);
				} else {
					if(loginResult != null && "badSlideVerifyCode".equals(loginResult.getErrorCode())){
						slidingLayout.setVisibility(View.VISIBLE);
						ToastUtil.showToastRes(loginResult.getErrorMessage());
					} else  {
						Intent intentLogin = new Intent(LoginActivity.this, InnerLinkActivity.class);
						// Risk codes with a snapshot id open InnerLinkActivity at the matching
						// EnvConfig URL with the id appended; any other code, or a missing
						// snapshot id, just toasts the response message.
						if (loginResult != null && !TextUtils.isEmpty(loginResult.getSnapshotId())) {
							String snapshotId = loginResult.getSnapshotId();
							if ("highRiskAccount".equals(loginResult.getErrorCode())
									|| "suspectedHighRiskAccount".equals(loginResult.getErrorCode())) {
								intentLogin.putExtra("url", EnvConfig.highRiskUrl + snapshotId);
								startActivity(intentLogin);
							} else if ("maliciousRegister".equals(loginResult.getErrorCode())) {
								intentLogin.putExtra("url", EnvConfig.maliciousRegUrl + snapshotId);
								startActivity(intentLogin);
							} else if ("suspiciousLogin".equals(loginResult.getErrorCode())) {
								intentLogin.putExtra("url", EnvConfig.loginProUrl + snapshotId);
								startActivity(intentLogin);
							} else {
								ToastUtil.showToastText(response.getMessage());
							}
						} else {
							ToastUtil.showToastText(response.getMessage());
						}
					}

				}
			}
			break;
	default:
		break;
		}
	}

	private void resetSlideVerify() {
		// Acts only while the slider is on screen: computeScroll and reset return it to the start,
		// and clearing the token forces a new slide.
		if(slidingLayout.isShown()) {
			slidingLayout.computeScroll();
			slidingLayout.reset();
			slideVerifyToken = "";
		}
	}

}
