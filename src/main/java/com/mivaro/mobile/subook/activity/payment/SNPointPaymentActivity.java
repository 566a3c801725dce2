/*
 * Screen for buying points. Each time it resumes, it loads a recharge order with
 * PointOrderLoadTask, which fills orderInfo and the views declared here. The user then pays
 * through the cashier session, whose callback is registered in onCreate, or through UnionPay via
 * UnionPayOrderTask, whose result arrives in onActivityResult. A successful UnionPay result
 * reports the order to statistics, sets result code 200 and finishes. Fields without private
 * access are written or read by the tasks in this package.
 */
package com.mivaro.mobile.subook.activity.payment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivaro.mobile.paysdk.pay.CashierSession;
import com.mivaro.mobile.subook.BaseActivity;
import com.mivaro.mobile.subook.R;
import com.mivaro.mobile.subook.SNApplication;
import com.mivaro.mobile.subook.activity.bookstore.InnerLinkActivity;
import com.mivaro.mobile.subook.activity.usercenter.fragment.AutoLoginTask;
import com.mivaro.mobile.subook.activity.usercenter.fragment.LoginCallback;
import com.mivaro.mobile.subook.api.EnvConfig;
import com.mivaro.mobile.subook.order.OrderPayResult;
import com.mivaro.mobile.subook.utils.ToastUtil;
import com.mivaro.mobile.subook.utils.a.TaskParams;
import com.mivaro.statistics.StatisticsProcessor;

/**
 * 易付币支付的主界面
 * 
 */
public class SNPointPaymentActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * 加载中的布局
	 */
	LinearLayout loadingLayout;

	/**
	 * 订单信息的父布局
	 */
	LinearLayout pointPaymentView;

	/**
	 * 订单号
	 */
	TextView orderIdText;

	/**
	 * 商品名称
	 */
	TextView productNameText;

	/**
	 * 订单价格
	 */
	TextView orderPriceText;

	/**
	 * 支付方式，易付宝支付
	 */
	private RelativeLayout epayWay;

	/**
	 * 支付方式，银联支付
	 */
	private RelativeLayout unionPayWay;

	/**
	 * 银联支付的布局
	 */
	LinearLayout unionPayLayout;

	/**
	 * 黑色的颜色值
	 */
	int blackColor;

	/**
	 * 内容次要的颜色值
	 */
	int secondaryTextColor;

	/**
	 * 标题的颜色值
	 */
	int titleTextColor;

	/**
	 * 创建订单返回的信息
	 */
	OrderPayResult orderInfo;

	/**
	 * 充值数额
	 */
	String rechargeSum;

	/**
	 * 登录结果监听器
	 */
	private LoginCallback loginCallback = new PointUserInfoListener(this);

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		// Only request code 10 is handled. Its result is read from the pay_result extra.
		if (10 == requestCode) {
			// tip stays empty only on success, so no toast is shown while the activity finishes.
			String tip = "";
			if (null != intent) {
				String payResult = intent.getExtras().getString("pay_result");
				// The match ignores case, so "SUCCESS" and "success" are treated the same.
				if (payResult.equalsIgnoreCase("success")) {
					StatisticsProcessor.setOrder(String.valueOf(orderInfo.getOrderId()), "");
					// 返回200
					setResult(200);
					finish();
				} else if (payResult.equalsIgnoreCase("fail")) {
					tip = getString(R.string.pay_fail);
				} else if (payResult.equalsIgnoreCase("cancel")) {
					tip = getString(R.string.pay_cancel);
				} else {
					// Any unrecognised pay_result, like a missing intent below, is shown as a
					// failure.
					tip = getString(R.string.pay_fail);
				}
			} else {
				tip = getString(R.string.pay_fail);
			}
			if (!TextUtils.isEmpty(tip)) {
				ToastUtil.showToastText(tip);
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 易付宝支付
		case R.id.activity_payment_way_epay:
			// The cashier session gets the server's order string and the app id. Its outcome goes
			// to the callback registered in onCreate, not to onActivityResult.
			Bundle bundle = new Bundle();
			bundle.putString("orderInfo", orderInfo.getOrderInfo());
			// APPID
			bundle.putString("appId", "YOUR_APP_ID");
			CashierSession.getInstance().start(bundle, SNPointPaymentActivity.this);
			break;
		// 银联支付
		case R.id.activity_payment_way_unionpay:
			// 获取银联支付订单，并发起银联支付
			UnionPayOrderTask unionPayOrderTask = new UnionPayOrderTask(this);
			// This uses orderInfo, so the order must have loaded before this button can work.
			unionPayOrderTask.execute(new String[] { String.valueOf(orderInfo.getOrderId()) });
			break;
		// 活动专区链接
		case R.id.activity_top_view_link:
			String webUrl = orderInfo.getYifenActPageLink();
			StringBuilder log = new StringBuilder("活动专区链接");
			log.append(webUrl);
			if (null != webUrl) {
				if (webUrl.startsWith("http://")) {
					// 页面地址
				} else {
					webUrl = EnvConfig.mobileBaseUrl + webUrl;
				}
				Intent intent = new Intent(this, InnerLinkActivity.class);
				intent.putExtra("url", webUrl);
				intent.putExtra("title", getResources().getString(R.string.activity_top_tip));
				startActivity(intent);
			}
			break;
		case R.id.reload_btn:
			// 获取创建易付币订单消息
			PointOrderLoadTask pointOrderLoadTask = new PointOrderLoadTask(this);
			// Same call as in onResume, so a reload requests a new order for the stored
			// rechargeSum.
			executeStringTaskIfOnline(loadingLayout, this, pointOrderLoadTask, rechargeSum);
			break;
		// 登录
		case R.id.login_btn:
			// The login outcome goes to loginCallback, which is bound to this activity. The task
			// is started with an empty TaskParams array.
			AutoLoginTask autoLoginTask = new AutoLoginTask(this, true, true, loginCallback);
			autoLoginTask.execute(new TaskParams[0]);
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_point_payment);
		this.className = this.getResources().getString(R.string.activity_pay_epointpay);
		this.setTitleResId(R.string.bookstore_payment_lable);
		loadingLayout = (LinearLayout) findViewById(R.id.loading_layout);
		// 易付币支付界面的主要布局
		pointPaymentView = (LinearLayout) findViewById(R.id.activity_point_payment_view);
		// 订单号
		orderIdText = (TextView) findViewById(R.id.activity_payment_order_id);
		// 商品名称
		productNameText = (TextView) findViewById(R.id.activity_payment_product_name);
		// 订单价格
		orderPriceText = (TextView) findViewById(R.id.activity_payment_order_price);

		// The app-wide book typeface is applied to the order text views and the payment-way
		// labels.
		orderIdText.setTypeface(SNApplication.getInstance().bookTypeface);
		productNameText.setTypeface(SNApplication.getInstance().bookTypeface);
		orderPriceText.setTypeface(SNApplication.getInstance().bookTypeface);

		epayWay = (RelativeLayout) findViewById(R.id.activity_payment_way_epay);
		epayWay.setOnClickListener(this);
		unionPayLayout = (LinearLayout) findViewById(R.id.activity_payment_way_unionpay_layout);
		unionPayWay = (RelativeLayout) findViewById(R.id.activity_payment_way_unionpay);

		unionPayWay.setOnClickListener(this);

		((TextView) findViewById(R.id.activity_point_pay_way_title)).setTypeface(SNApplication.getInstance().bookTypeface);
		((TextView) findViewById(R.id.payment_way_epay_title)).setTypeface(SNApplication.getInstance().bookTypeface);
		((TextView) findViewById(R.id.payment_way_epay_summary)).setTypeface(SNApplication.getInstance().bookTypeface);
		((TextView) findViewById(R.id.payment_way_unionpay_title)).setTypeface(SNApplication.getInstance().bookTypeface);
		((TextView) findViewById(R.id.payment_way_unionpay_summary)).setTypeface(SNApplication.getInstance().bookTypeface);

		// The colours are read once here and used later by PointOrderLoadTask when it colours the
		// order lines.
		blackColor = this.getResources().getColor(R.color.black);
		secondaryTextColor = this.getResources().getColor(R.color.bookstore_store_sec_text_color);
		titleTextColor = this.getResources().getColor(R.color.bookstore_store_title_text_color2);

		// The result callback is set on the shared CashierSession instance each time the activity
		// is created, so cashier results reach this activity.
		CashierSession.getInstance().setCallback(new PointPayResultCallback(this));
		// rechargeSum defaults to 5 when the intent has no "rechargeSum" extra. It is kept as a
		// String to pass as the task's string parameter.
		rechargeSum = String.valueOf(getIntent().getIntExtra("rechargeSum", 5));
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 获取创建易付币订单消息
		PointOrderLoadTask pointOrderLoadTask = new PointOrderLoadTask(this);
		// Because this runs in onResume, the order is requested again every time the screen comes
		// back, for example after the payment screens close.
		executeStringTaskIfOnline(loadingLayout, this, pointOrderLoadTask, rechargeSum);
	}
}
