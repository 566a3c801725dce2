/*
 * Opens the recharge cashier: it shows a loading indicator, requests the cashier data with the
 * launch intent's extras and leaves the outcome to PrepareResponseCallback, PrepareErrorListener
 * and PrepareStatusListener. Those helpers read and write the package-private fields directly, for
 * a retry, a timing report or a new request after the real-name authentication page. Back presses
 * and most activity results end the payment as ABORT through PayNavigator.
 */
package com.mivaro.mobile.rechargepaysdk.pay;

import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;

import com.android.volley.Response;
import com.mivaro.mobile.paysdk.kernel.RealNameAuthSession;
import com.mivaro.mobile.paysdk.kernel.util.StatisticsReporter;
import com.mivaro.mobile.paysdk.kernel.view.loading.indicator.ThreeDotsDrawable;
import com.mivaro.mobile.paysdk.kernel.view.loading.view.LoadingIndicatorView;
import com.mivaro.mobile.rechargepaysdk.pay.base.BaseActivity;
import com.mivaro.mobile.rechargepaysdk.pay.common.net.RequestController;
import com.mivaro.mobile.rechargepaysdk.pay.common.net.ResponseCallback;
import com.mivaro.mobile.rechargepaysdk.pay.common.net.listener.CashierRequester;
import com.mivaro.mobile.rechargepaysdk.pay.common.net.model.CashierBean;
import com.mivaro.mobile.rechargepaysdk.pay.common.net.model.CashierResponseInfoBean;
import com.mivaro.mobile.rechargepaysdk.pay.common.util.AmountUtils;
import com.mivaro.mobile.rechargepaysdk.pay.common.util.PayNavigator;

public class PrepareActiviy extends BaseActivity {
    long startTime = 0l;
    Bundle extras;
    String requestTag;
    CashierRequester<CashierResponseInfoBean> requestSender;
    String pageTitle;
    /**
     * Set once the single automatic retry in PrepareErrorListener is used; requestCashier does not
     * reset it.
     */
    boolean repeatRequested = false;
    Response.ErrorListener errorListener = new PrepareErrorListener(this);
    ResponseCallback<CashierBean> responseCallback;
    private LoadingIndicatorView loadingView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutRes.activityPrepare);
        extras = getIntent().getExtras();
        requestCashier();
        // The appId extra, or "120001" when it is absent, is cached after the request is sent;
        // startPayment hands this cached value to the auth page.
        if (extras.containsKey("appId")) {
            AmountUtils.setCachedValue(extras.getString("appId"));

        } else {
            AmountUtils.setCachedValue("120001");
        }
    }

    final void startPayment(String authUrl, String msg, boolean refresh, boolean forcePay) {
        RealNameAuthSession.getInstance().openWapPage(this, msg, authUrl, AmountUtils.getCachedValue(), refresh, forcePay, new PrepareStatusListener(this));
    }

    final void requestCashier() {
        loadingView = (LoadingIndicatorView) findViewById(IdRes.loadingView);
        ThreeDotsDrawable drawable = new ThreeDotsDrawable();
        // Unit 1 is TypedValue.COMPLEX_UNIT_DIP, so the dot gap is 6dp, for example 12px at
        // density 2.0.
        drawable.setGap(TypedValue.applyDimension(1, 6.0f, PayContext.getApplication().getResources().getDisplayMetrics()));
        loadingView.setIndicator(drawable);
        pageTitle = "渲染充值收银台";
        // Each call replaces the requester and callback; startTime and requestTag below feed the
        // cost and error reports.
        requestSender = new CashierRequester<>();
        responseCallback = new PrepareResponseCallback(this);
        StatisticsReporter.reportEvent(pageTitle);
        startTime = System.currentTimeMillis();
        requestTag = requestSender.sendCashierRequest(extras, responseCallback, errorListener, CashierResponseInfoBean.class);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 1 returning result code 0 (RESULT_CANCELED) reaches super; every other
        // result ends the payment as ABORT.
        if (requestCode == 1 && resultCode == 0) {
            super.onActivityResult(requestCode, resultCode, data);
        } else {
            PayNavigator.finishPayment(PayStatus.ABORT);
        }
    }

    @Override
    public void onBackPressed() {
        if (requestSender != null) {
            RequestController.getInstance().cancelRequests(requestSender);
        }
        // Pending requests are cancelled before the payment ends as ABORT; super.onBackPressed is
        // not called.
        PayNavigator.finishPayment(PayStatus.ABORT);
    }

    @Override
    protected void onDestroy() {
        if (requestSender != null) {
            RequestController.getInstance().cancelRequests(requestSender);
        }
        super.onDestroy();
    }
}
