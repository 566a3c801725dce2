/*
 * Loading screen that fetches cashier data before the transfer flow starts. onCreate inflates the
 * layout and calls loadCashierInfo, which starts the three-dots indicator and sends the
 * show-cashier request with the launch extras; it then records the app id. onCashierResponse
 * handles the parsed CashierBean. On code 0000 it stores kernel info in AppContext, opens
 * NewTransferEnteryActivity with the bean and finishes; other codes either open a WAP page through
 * startPayment or end with ERROR. Both a back press and onDestroy cancel the pending request.
 */
package com.mivaro.mobile.transfersdk.pay.cashierpay;

import com.android.volley.Response;
import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;

import com.mivaro.mobile.paysdk.kernel.RealNameAuthSession;
import com.mivaro.mobile.paysdk.kernel.AppContext;
import com.mivaro.mobile.paysdk.kernel.util.StatisticsReporter;
import com.mivaro.mobile.paysdk.kernel.view.loading.indicator.ThreeDotsDrawable;
import com.mivaro.mobile.paysdk.kernel.view.loading.view.LoadingIndicatorView;
import com.mivaro.mobile.transfersdk.pay.LayoutRes;
import com.mivaro.mobile.transfersdk.pay.PayResult;
import com.mivaro.mobile.transfersdk.pay.SdkContext;
import com.mivaro.mobile.transfersdk.pay.ViewIds;
import com.mivaro.mobile.transfersdk.pay.cashierpay.model.CashierResponseInfoBean;
import com.mivaro.mobile.transfersdk.pay.cashierpay.newPayActivity.NewTransferEnteryActivity;
import com.mivaro.mobile.transfersdk.pay.cashierpay.request.CashierPayRequest;
import com.mivaro.mobile.transfersdk.pay.common.BaseActivity;
import com.mivaro.mobile.transfersdk.pay.common.net.RequestManager;
import com.mivaro.mobile.transfersdk.pay.common.net.ResponseCallback;
import com.mivaro.mobile.transfersdk.pay.common.net.bean.CashierBean;
import com.mivaro.mobile.transfersdk.pay.common.utils.ToastUtils;
import com.mivaro.mobile.transfersdk.pay.common.utils.MoneyFormatter;
import com.mivaro.mobile.transfersdk.pay.common.utils.ResultNavigator;
import com.mivaro.mobile.transfersdk.pay.common.utils.log.AppLog;
import com.mivaro.mobile.transfersdk.pay.config.SdkConfig;

public class CashierPrepareActivity extends BaseActivity {
	CashierPayRequest<CashierResponseInfoBean> cashierRequest;
	/**
	 * Built when the field is initialized, so it is bound to this activity before onCreate passes
	 * it to the request as the Volley error listener.
	 */
	Response.ErrorListener volleyListener = new PrepareErrorListener(this);
	ResponseCallback<CashierBean> callback;
	/** 获取到收银员信息的开始时间 **/
	long startTime = 0;
	Bundle extras;
	boolean dialogShown = false;
	String title;
	private LoadingIndicatorView loadingView;
	String requestId;
	/** Set once the one automatic retry has been sent. */
	boolean isRepeatRequest;

	/** Handles the cashier response: opens the transfer page on success, otherwise shows the matching alert. */
	final void onCashierResponse(CashierBean response) {
		// A null response ends the flow with FAILURE before any timing is reported.
		if (response == null) {
			ResultNavigator.finishWithResult(PayResult.FAILURE);
		} else {
			// Example: a startTime of 1000 and a current time of 1350 report 350 ms under the
			// title set in loadCashierInfo.
			long costTime = System.currentTimeMillis() - startTime;
			StatisticsReporter.reportCost(title, costTime);
			AppLog.logInfo("PrepareCashier onUpdate");
			// Code routing. 0000 succeeds. 0053 opens a page with an empty target, the button
			// shown and retry on. 0056 uses a null target with the button hidden, 0088 the alt
			// link hidden, and 0057 the default link hidden. 0052 and 0058 use the default link
			// with the button shown and no retry. Any other code toasts the message and ends with
			// ERROR.
			if ("0000".equals(response.getResponseCode())) {
				CashierResponseInfoBean bean = (CashierResponseInfoBean) response.getExtra();
				// Kept in a static field so it outlives this activity, which finishes right below.
				AppContext.sessionData = bean.getKernelInfo();
				Intent intent = new Intent(this, NewTransferEnteryActivity.class);
				Bundle bundle = new Bundle();
				bundle.putParcelable("cashierBean", bean);
				intent.putExtras(bundle);
				startActivity(intent);
				AppLog.logInfo("start acitivity CashierChannelActivity");
				// Finishing takes the loading screen off the task stack, so going back from the
				// transfer page does not return here.
				finish();
			} else if ("0053".equals(response.getResponseCode())) {
				startPayment("", response.getResponseMsg(), false, true);
			} else if (!"0052".equals(response.getResponseCode()) && !"0058".equals(response.getResponseCode())) {
				if ("0056".equals(response.getResponseCode())) {
					startPayment(null, response.getResponseMsg(), true, false);
				} else if (!"0057".equals(response.getResponseCode()) && !"0088".equals(response.getResponseCode())) {
					ToastUtils.show(response.getResponseMsg());
					ResultNavigator.finishWithResult(PayResult.ERROR);
				} else if ("0088".equals(response.getResponseCode())) {
					startPayment(SdkConfig.getInstance().altLink, response.getResponseMsg(), true, false);
				} else {
					startPayment(SdkConfig.getInstance().defaultLink, response.getResponseMsg(), true, false);
				}
			} else {
				startPayment(SdkConfig.getInstance().defaultLink, response.getResponseMsg(), false, false);
			}
		}
	}

	/**
	 * The target, message, hideButton and retry are forwarded unchanged with the stored app id,
	 * and a ResultActionListener bound to this activity is passed as the page callback.
	 */
	final void startPayment(String target, String message, boolean hideButton, boolean retry) {
		RealNameAuthSession.getInstance().openWapPage(this, message, target,
				MoneyFormatter.getAppId(), hideButton, retry, new ResultActionListener(this));
	}

	/**
	 * Must run after setContentView, because it looks the loading indicator up in the inflated
	 * layout.
	 */
	final void loadCashierInfo() {
		loadingView = (LoadingIndicatorView) findViewById(ViewIds.loadingIndicator);
		ThreeDotsDrawable drawable = new ThreeDotsDrawable();
		// A 6 dp gap between dots is converted to pixels with the application's display metrics;
		// at density 2.0 this gives 12 px.
		drawable.setGap(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6, SdkContext.getApplication().getResources().getDisplayMetrics()));
		loadingView.setIndicator(drawable);
		title = "渲染转账收银台";
		cashierRequest = new CashierPayRequest<CashierResponseInfoBean>();
		callback = new PrepareResponseCallback(this);
		// The event is reported before startTime is taken, so the measured cost starts just before
		// the request is sent.
		StatisticsReporter.reportEvent(title);
		startTime = System.currentTimeMillis();
		requestId = cashierRequest.requestShowCashier(extras, callback, volleyListener, CashierResponseInfoBean.class);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only requestCode 1 with resultCode 0 (RESULT_CANCELED) is passed on to the parent; every
		// other result ends the flow with ABORT.
		if (requestCode == 1 && resultCode == 0) {
			super.onActivityResult(requestCode, resultCode, data);
		} else {
			ResultNavigator.finishWithResult(PayResult.ABORT);
		}
	}

	@Override
	public void onBackPressed() {
		// cashierRequest is null only if loadCashierInfo has not run.
		if (null != cashierRequest) {
			RequestManager.getInstance().cancelRequests(cashierRequest);
		}

		ResultNavigator.finishWithResult(PayResult.ABORT);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(LayoutRes.cashierPrepare);
		extras = getIntent().getExtras();
		loadCashierInfo();
		// Without an appId extra, a fixed fallback id is used.
		if (extras.containsKey("appId")) {
			MoneyFormatter.setAppId(extras.getString("appId"));
		} else {
			MoneyFormatter.setAppId("120001");
		}
	}

	@Override
	protected void onDestroy() {
		// The pending request tied to cashierRequest is cancelled before the parent tears the
		// activity down.
		if (null != cashierRequest) {
			RequestManager.getInstance().cancelRequests(cashierRequest);
		}
		super.onDestroy();
	}

}
