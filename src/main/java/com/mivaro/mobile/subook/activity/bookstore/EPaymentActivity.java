/*
 * Shows an order's id, title and price and asks for a payment password before PayTask runs.
 * BalanceTask fetches the balance when the screen is created, and again whenever login returns
 * with any result other than cancelled. submitPay starts PayTask only when the password field is
 * non-empty. disableInput and enableInput switch the OK button and the password field together.
 */
package com.mivaro.mobile.subook.activity.bookstore;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivaro.mobile.subook.BaseActivity;
import com.mivaro.mobile.subook.R;
import com.mivaro.mobile.subook.activity.usercenter.LoginActivity;
import com.mivaro.mobile.subook.SNApplication;
import com.mivaro.mobile.subook.loader.ApiResponse;
import com.mivaro.mobile.subook.utils.Logger;
import com.mivaro.mobile.subook.utils.ToastUtil;
import com.mivaro.mobile.subook.utils.dialog.LoadingDialog;

public class EPaymentActivity extends BaseActivity implements View.OnClickListener {
	private TextView orderIdText;
	private TextView bookTitleText;
	private TextView priceText;
	TextView balanceText;
	private TextView payPriceText;
	EditText pwdEdit;
	Button okButton;
	
	private int chapterCount;
	String bookId;
	String orderId;
	private String bookTitle;
	String price;
	LoadingDialog loadingDialog = null;
	
	/**
	 * Links gotoLogin to the balance reload in onActivityResult.
	 */
	private final int loginRequestCode = 1;
	
	/**
	 * Kept so that loadBalance can skip starting a new task while one is still running.
	 */
	private AsyncTask<Void, Void, ApiResponse> balanceTask = null;
	AsyncTask<Void, Void, ApiResponse> payTask;
	
	/**
	 * Comes from the "isPointPay" extra and defaults to false.
	 */
	public boolean isPointPay = false;
	String payType = "F";
	// Time this screen was last started
	long startTime;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_epayment);
		
		Intent intent = getIntent();
		orderId = intent.getStringExtra("orderId");
		bookTitle = intent.getStringExtra("title");
		price = intent.getStringExtra("price");
		chapterCount = intent.getIntExtra("chapterCount", 0);
		isPointPay = intent.getBooleanExtra("isPointPay",false);
		bookId = intent.getStringExtra("bookId");
		
		TextView titleText = (TextView) findViewById(R.id.tv_title_bar_title);
		titleText.setText(R.string.title_e_payment);
		ImageView rightView = (ImageView) findViewById(R.id.iv_title_bar_right);
		rightView.setVisibility(View.INVISIBLE);
		ImageView backView = (ImageView) findViewById(R.id.iv_title_bar_left);
		backView.setOnClickListener(this);
		
		orderIdText = (TextView) findViewById(R.id.order_id);
		orderIdText.setText(orderId);
		
		String title = bookTitle;
		// For example, a chapterCount of 3 appends the formatted chapter-count text to the title.
		// A count of 0, or a missing extra, leaves the title as it is.
		if (chapterCount > 0) {
			title += getString(R.string.all_payment_chapter_count, chapterCount);
		}
		bookTitleText = (TextView) findViewById(R.id.book_title);
		bookTitleText.setText(title);
		priceText = (TextView) findViewById(R.id.book_price);
		priceText.setText(price);
		balanceText = (TextView) findViewById(R.id.ebuy_balance);
		payPriceText = (TextView) findViewById(R.id.pay_price);
		// The yuan sign is added only in this payable line, not in the price line above it.
		payPriceText.setText(price + "元");
		pwdEdit = (EditText) findViewById(R.id.ebuy_pwd);
		pwdEdit.setOnEditorActionListener(new PasswordEditorListener(this));
		okButton = (Button) findViewById(R.id.ok_btn);
		okButton.setOnClickListener(new PayOkClickListener(this));
		
		Bundle bundle = new Bundle();
		loadingDialog = LoadingDialog.newInstance(bundle);
		
		loadBalance();
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
	}
	
	/**
	 * The method is empty and does not call super, so no view state, including the typed password,
	 * is saved for recreation.
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
	}
	
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.iv_title_bar_left:
			finish();
			break;
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		startTime = System.currentTimeMillis();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}
	
	final void submitPay() {
		Logger.debug("EPaymentActivity","click");
		// An empty password only shows a toast. Otherwise a new PayTask starts on every call,
		// without the running check that loadBalance uses.
		if (TextUtils.isEmpty(pwdEdit.getText().toString())) {
			ToastUtil.showToastText(SNApplication.getInstance(), "请输入支付密码!");
		} else {
			payTask = new PayTask(this);
			payTask.execute();
		}
	}
	
	final void disableInput() {
		okButton.setEnabled(false);
		pwdEdit.setEnabled(false);
	}
	
	final void enableInput() {
		okButton.setEnabled(true);
		pwdEdit.setEnabled(true);
	}
	
	final void gotoLogin() {
		startActivityForResult(new Intent(this, LoginActivity.class), loginRequestCode);
	}
	
	private void loadBalance() {
		// A new balance task starts only when none exists or the last one has FINISHED.
		if (balanceTask == null
				|| balanceTask.getStatus() == AsyncTask.Status.FINISHED) {
			balanceTask = new BalanceTask(this);
			balanceTask.execute();
		}
	}
	
	@Override
	protected void onActivityResult(final int requestCode,
			final int resultCode, final Intent data) {
		Logger.debug("EPaymentActivity","requestCode="+requestCode+",resultCode="+resultCode);
		// Any result other than RESULT_CANCELED, such as RESULT_OK, fetches the balance again.
		if (requestCode == loginRequestCode && resultCode != RESULT_CANCELED) {
			loadBalance();
		}
	}
}
