/*
 * Runs a purchase flow inside a ProgressWebView that loads the page given by the "url" intent
 * extra, using PaymentWebViewClient and WebChromeHandler. Static helpers that take the activity as
 * a parameter carry out the page's outcomes: they record success or failure as a statistics event,
 * start a UnionPay payment, or sign the user in again. The chapter numbers parsed in onCreate
 * decide whether recordOrder treats the order as chapters or as a whole book. A confirmed purchase
 * adds bookId to the user's bookshelf and returns result code 100 to the caller before finishing.
 */
package com.mivaro.mobile.subook.activity.bookstore;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.mivaro.mobile.subook.BaseActivity;
import com.mivaro.mobile.subook.R;
import com.mivaro.mobile.subook.SNApplication;
import com.mivaro.mobile.subook.activity.usercenter.LoginActivity;
import com.mivaro.mobile.subook.activity.usercenter.MyBoughtActivity;
import com.mivaro.mobile.subook.activity.usercenter.fragment.AutoLoginTask;
import com.mivaro.mobile.subook.loader.ApiResponse;
import com.mivaro.mobile.subook.loader.UrlPayload;
import com.mivaro.mobile.subook.api.EnvConfig;
import com.mivaro.mobile.subook.login.error.ApiClient;
import com.mivaro.mobile.subook.auth.bookmark.BookshelfManager;
import com.mivaro.mobile.subook.auth.bookmark.UserManager;
import com.mivaro.mobile.subook.utils.Logger;
import com.mivaro.mobile.subook.utils.ToastUtil;
import com.mivaro.mobile.subook.utils.crypto.EncryptedCookieStore;
import com.mivaro.mobile.subook.utils.dialog.LoadingDialog;
import com.mivaro.mobile.subook.utils.view.ProgressWebView;
import com.mivaro.statistics.StatisticsProcessor;
import com.unionpay.uppay.PayActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PaymentActivity extends BaseActivity {

	ProgressWebView webView;
	private String url;
	/**
	 * Chapter numbers being bought. Null or empty means a whole-book order, which recordOrder
	 * marks "B"; otherwise the order is marked "C".
	 */
	int[] chaptersNo;

	AsyncTask<Void, Void, ApiResponse> loadTask;

	String paymentId;
	public String chapterInfo;

	String bookId;

	LoadingDialog loadingDialog = null;

	/**
	 * True while an AutoLoginTask started by login is running, so a second call doesn't start
	 * another; resetLoggingIn and a failed start clear it.
	 */
	boolean loggingIn = false;
	// Time this screen was last started
	long startTime;
	
	private static final String TAG = "PaymentActivity";
	/**
	 * The three parameters must appear in this order, each joined by "&", and each group may match
	 * an empty value.
	 */
	private static final Pattern CHAPTER_PATTERN = Pattern.compile("chapNoArr=([0-9,]{0,})&chapterNo=([0-9]{0,})&chapterCount=([0-9]{0,})");
	/**
	 * Takes chapters from the url field first, then from the intent. For
	 * "chapNoArr=3,8&chapterNo=&chapterCount=" the result is {3,8}. For
	 * "chapNoArr=&chapterNo=5&chapterCount=3" the result is {5,6,7}.
	 */
	private void parseChapterInfo(Intent intent){
		Matcher m = CHAPTER_PATTERN.matcher(url);
		if (m.find()) {
			String chaperArr = m.group(1);
			String chaperIndex = m.group(2);
			String chaperCount = m.group(3);
			if(!TextUtils.isEmpty(chaperArr) && chaperArr.trim().length()>0){
				parseChapterNoList(chaperArr);
			}
			else if(!TextUtils.isEmpty(chaperIndex) && !TextUtils.isEmpty(chaperCount)){
				int chaperNo = Integer.parseInt(chaperIndex);
				int chaperLength = Integer.parseInt(chaperCount);
				//从某章节开始连续几章
				chaptersNo = new int[chaperLength];
				for(int i=0;i<chaperLength;i++){
					chaptersNo[i] = chaperNo+i;
					Log.d("mChaptersNo", String.valueOf(chaptersNo[i]));
				}
			}
		}
		//判断是否是连续购买
		if(chaptersNo==null){
			// The intent is used only when the URL supplied no chapters: first an int array extra,
			// then a comma-separated string extra.
			chaptersNo = intent.getIntArrayExtra("chaptersNo");
		}
		//判断是否是连续购买
		if(chaptersNo==null){
			String chapterNoArray = intent.getStringExtra("chapterNoArray");
			if(!TextUtils.isEmpty(chapterNoArray) && chapterNoArray.trim().length()>0){
				parseChapterNoList(chapterNoArray);
			}
		}
	}
	/**
	 * A "msg" result is toasted. The book is then shelved for the signed-in user, and result 100
	 * tells the caller a purchase happened before the activity finishes.
	 */
	static void onPaySuccess(PaymentActivity activity, UrlPayload result){
		if("msg".equals(result.getType())){
			ToastUtil.showToastText(result.getMsg());
		}
		UserManager userAccount = (UserManager) SNApplication.getInstance().getManager("user");
		BookshelfManager bookshelf = (BookshelfManager) SNApplication.getInstance().getManager("bookshelf");
		// bookId must parse as a long, so a null or non-numeric extra throws here.
		bookshelf.addBook(Long.parseLong(activity.bookId), userAccount.getUserId());
		activity.setResult(100);
		// 统计
		StringBuffer eventValue = new StringBuffer();
		// For order info "A1" and book "42" this builds "A1$@$42$@$S", with the fields in the same
		// order as the key names.
		eventValue.append(result.getOrderInfo());
		eventValue.append("$@$");
		eventValue.append(activity.bookId);
		eventValue.append("$@$S");
		StatisticsProcessor.setCustomEvent("suBookPhone_PayOrder", "paymentId$@$bookId$@$resultOfPayment", eventValue.toString());
		activity.finish();
	}
	/**
	 * Logs the same event as onPaySuccess with "F" as the last field and toasts a "msg" result.
	 * The activity stays open, so the user can retry on the page.
	 */
	static void onPayFail(PaymentActivity activity, UrlPayload result){
		SNApplication.getInstance().getManager("user");
		// 统计
		StringBuffer eventValue = new StringBuffer();
		eventValue.append(result.getOrderInfo());
		eventValue.append("$@$");
		eventValue.append(activity.bookId);
		eventValue.append("$@$F");
		StatisticsProcessor.setCustomEvent("suBookPhone_PayOrder", "paymentId$@$bookId$@$resultOfPayment", eventValue.toString());
		if("msg".equals(result.getType())){
			ToastUtil.showToastText(result.getMsg());
		}
	}
	/**
	 * UPPayAssistEx.startPay is given this activity, the order info and the mode from EnvConfig;
	 * onActivityResult reads the "pay_result" extra under request code 10.
	 */
	static void startUnionPay(PaymentActivity activity, String orderInfo){
		com.unionpay.UPPayAssistEx.startPay(activity, null, null, orderInfo, EnvConfig.unionPayMode);
	}
	/**
	 * The back key first steps back through the payment page history and closes the screen only
	 * when there is no earlier page.
	 */
	final void goBack(){
		if(webView.canGoBack()){
			Logger.log(TAG, "goback");
			webView.goBack();
		}else{
			Logger.log(TAG, "webview can't go back");
			finish();
		}
	}
	static void recordOrder(PaymentActivity activity, UrlPayload result){
		String completeFlag = String.valueOf(result.getCompleteFlag());
		// 按章节购买时为C，否则为B
		String orderType = "B";
		if(activity.chaptersNo != null && activity.chaptersNo.length > 0){
			orderType = "C";
		}
		Log.d("completeFlag", completeFlag);
		// Either order type ends in the same setOrder call, with the order info and an empty
		// second argument.
		if(orderType.equals("B")){
			StatisticsProcessor.setOrder(result.getOrderInfo(), "");
		}
		if(orderType.equals("C")){
			List<Integer> chapterList = new ArrayList<Integer>();
			for(int i=0;i<activity.chaptersNo.length;i++){
				chapterList.add(Integer.valueOf(activity.chaptersNo[i]));
			}
			StatisticsProcessor.setOrder(result.getOrderInfo(), "");
		}
	}
	/**
	 * loggingIn keeps a second sign-in task from starting while one is in flight. Without a login,
	 * or without a saved sign-in, it falls back to LoginActivity. hint is toasted only when
	 * non-empty.
	 */
	final void login(String hint){
		UserManager userAccount = (UserManager) SNApplication.getInstance().getManager("user");
		if (userAccount.isActive() && !TextUtils.isEmpty(EncryptedCookieStore.getInstance(this).getValue("ids_r_me"))) {
			// No password is kept on the device: the saved sign-in cookie signs in again, and
			// without one the login screen opens at once.
			try {
				Logger.log(TAG, "login onLogining=" + loggingIn);
				if (!loggingIn) {
					if(!TextUtils.isEmpty(hint)){
						ToastUtil.showToastText(hint);
					}
					loggingIn = true;
					// LoginCallback receives the outcome of the sign-in task; the flag stays true
					// until resetLoggingIn runs.
					new AutoLoginTask(this, true, false, new LoginCallback(this)).execute();
				}
			} catch (Exception e) {
				e.printStackTrace();
				loggingIn = false;
			}
		} else {
			if(!TextUtils.isEmpty(hint)){
				ToastUtil.showToastText(hint);
			}
			startLoginActivity();
		}
	}
	final void startLoginActivity(){
		// 启动登录页面
		Intent intent = new Intent(this, LoginActivity.class);
		// Request code 0 matches none of the cases in onActivityResult, so returning from the
		// login screen changes nothing here.
		startActivityForResult(intent, 0);
	}
	static void showResultMessage(PaymentActivity activity, UrlPayload result){
		// Only a "login" type starts sign-in, passing the message as the toast hint. Every other
		// type, "comment" included, just toasts the message.
		if(!"comment".equals(result.getType()) && "login".equals(result.getType())){
			activity.login(result.getMsg());
		}else{
			ToastUtil.showToastText(result.getMsg());
		}
	}
	
	private void parseChapterNoList(String chapterNoArr) {
		// Each token must be a decimal int. "1,2," gives {1,2} because split drops trailing empty
		// strings, while "1,,2" makes parseInt throw.
		String[] strArray = chapterNoArr.split(",");
		chaptersNo = new int[strArray.length];
		for(int i=0;i<strArray.length;i++){
			chaptersNo[i] = Integer.parseInt(strArray[i]);
		}
	}
	static void relogin(PaymentActivity activity){
		// A null hint means no toast before signing in again.
		activity.login(null);
	}
	static boolean resetLoggingIn(PaymentActivity activity){
		// Lets the next login call start a new task. The returned value is always false.
		activity.loggingIn = false;
		return false;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_su_payment);

		//重置我的已购图书
		MyBoughtActivity.needRefresh = true;
		loadingDialog = LoadingDialog.newInstance(new Bundle());
		
		webView = (ProgressWebView) findViewById(R.id.content_webview);
		
		webView.setInitialScale(100);
		
		webView.getSettings().setJavaScriptEnabled(true);
		// Form fields and passwords typed into the payment page are not stored by the WebView.
		webView.getSettings().setSaveFormData(false);
		webView.getSettings().setSavePassword(false);
		webView.setWebViewClient(new PaymentWebViewClient(this, webView));
		webView.setWebChromeClient(new WebChromeHandler(this));
		
		// 截取intent
		Intent intent = getIntent();
		// url must be assigned before parseChapterInfo runs, because that method matches the
		// pattern against this field.
		url = intent.getStringExtra("url");
        Logger.log(TAG, "url="+url);
		bookId = intent.getStringExtra("bookId");
		webView.loadUrl(url);

		ApiClient.syncWebViewCookies();
		
		parseChapterInfo(intent);
	}

	/**
	 * Not calling super means no view or fragment state is saved.
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// 不保存实例状态
	}

	@Override
	protected void onStart() {
		super.onStart();
		startTime = System.currentTimeMillis();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		Logger.log(TAG, "requestCode=" + requestCode+",resultCode=" + resultCode);
		// A child screen started with request code 200 that reports 100 is passed on to this
		// screen's caller, and this screen closes.
		if (requestCode == 200 && resultCode == 100) {
			setResult(100);
			finish();
		}
		// Code 201 with result 100 reloads the current page, for example so it reflects a sign-in.
		if (requestCode == 201 && resultCode == 100) {
			Logger.log(TAG, "reload....");
			webView.reload();
		}

		if (requestCode == 10) {

			if (data != null) {
				// The match below ignores case, so "SUCCESS" and "success" both count as a
				// successful payment.
				String str = (data.getExtras()).getString("pay_result");

				Logger.log(TAG, "str=" + str);
				if (str.equalsIgnoreCase("success")) {
					ToastUtil.showToastRes(R.string.pay_success);
					
					UserManager userAccount = (UserManager) SNApplication.getInstance().getManager("user");
					
					BookshelfManager bookshelf = (BookshelfManager) SNApplication.getInstance().getManager("bookshelf");
					bookshelf.addBook(Long.parseLong(bookId), userAccount.getUserId());

					// 统计
					String payType = "S";
					StringBuffer eventValue = new StringBuffer();
					// Uses the paymentId field here, whereas onPaySuccess takes the id from the
					// UrlPayload.
					eventValue.append(paymentId);
					eventValue.append("$@$");
					eventValue.append(bookId);
					eventValue.append("$@$");
					eventValue.append(payType);
					String eventKey = "paymentId$@$bookId$@$resultOfPayment";
					StatisticsProcessor.setCustomEvent("suBookPhone_PayOrder", eventKey, eventValue.toString());

					setResult(100);
					finish();
				} else if (str.equalsIgnoreCase("fail")) {
					ToastUtil.showToastRes(R.string.pay_fail);
					UserManager userAccount = (UserManager) SNApplication.getInstance().getManager("user");
				} else if (str.equalsIgnoreCase("cancel")) {
					ToastUtil.showToastRes(R.string.pay_cancel);
				} else {
					// 支付失败
					ToastUtil.showToastRes(R.string.pay_fail);
				}
			} else {
				// No result data is treated as a failed payment.
				ToastUtil.showToastRes(R.string.pay_fail);
			}
		}
	}

	@Override
	protected void onDestroy() {
		// Loading is stopped and form data and history are cleared before destroy, and only then
		// is super called.
		webView.stopLoading();
		webView.clearFormData();
		webView.clearHistory();
		webView.destroy();
		super.onDestroy();
	}

	@Override
	public void onBackPressed() {
		goBack();
	}
	
}
