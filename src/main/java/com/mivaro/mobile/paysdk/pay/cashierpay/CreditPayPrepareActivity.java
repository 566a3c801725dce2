/*
 * Requests the credit-pay cashier information as soon as the screen opens, shows a three-dot
 * loading indicator meanwhile, and on success moves to CreditPayEnteryActivity. onCreate takes its
 * parameters from the launch extras, or from the saved state after recreation, sets the channel
 * code from them and sends the request with a callback and an error listener that are both built
 * with this activity. The static handleCreditResponse turns a response into one of three outcomes:
 * store the result and move on, or record an error message and abort the pay session as a failure.
 * Pressing back or destroying the screen cancels the pending request through RequestManager.
 */
package com.mivaro.mobile.paysdk.pay.cashierpay;

import com.android.volley.Response;
import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;

import com.mivaro.mobile.paysdk.kernel.view.loading.indicator.ThreeDotsDrawable;
import com.mivaro.mobile.paysdk.kernel.view.loading.view.LoadingIndicatorView;
import com.mivaro.mobile.paysdk.pay.CashierSession;
import com.mivaro.mobile.paysdk.pay.CashierStep;
import com.mivaro.mobile.paysdk.pay.IdRes;
import com.mivaro.mobile.paysdk.pay.LayoutIds;
import com.mivaro.mobile.paysdk.pay.PayContext;
import com.mivaro.mobile.paysdk.pay.cashierpay.model.willpay.CashierCreditResponseInfoBean;
import com.mivaro.mobile.paysdk.pay.cashierpay.newActivity.CreditPayEnteryActivity;
import com.mivaro.mobile.paysdk.pay.cashierpay.request.CashierBaseRequest;
import com.mivaro.mobile.paysdk.pay.cashierpay.request.CreditCashierRequest;
import com.mivaro.mobile.paysdk.pay.common.BaseActivity;
import com.mivaro.mobile.paysdk.pay.common.net.RequestManager;
import com.mivaro.mobile.paysdk.pay.common.net.ResultCallback;
import com.mivaro.mobile.paysdk.pay.common.net.response.PayResponse;
import com.mivaro.mobile.paysdk.pay.common.utils.PayFlowHelper;
import com.mivaro.mobile.paysdk.pay.common.utils.PayUtils;

/**
 * 信用支付准备页：请求信用支付收银台信息，成功后进入信用支付页面
 */
public class CreditPayPrepareActivity extends BaseActivity {

    /**
     * 网络访问类
     */
    CashierBaseRequest<CashierCreditResponseInfoBean> payRequest;
    /**
     * Callback object kept in a field and built with this activity in onCreate, so a result can
     * act on the screen that sent the request.
     */
    ResultCallback<PayResponse> netCallback;

    Response.ErrorListener errorListener = new CreditPayErrorListener(this);
    Bundle extras;
    private LoadingIndicatorView loadingView;
    boolean resultReceived;

    /**
     * 处理收银台信息请求结果
     */
    static void handleCreditResponse(CreditPayPrepareActivity activity, PayResponse response) {
        // A null response is treated as a failure: a fixed busy message is stored as the session
        // error and the pay session is aborted with FAILURE.
        if (response == null) {
            CashierSession.getInstance().setPayErrorMsg("\u7cfb\u7edf\u7e41\u5fd9\uff0c\u8bf7\u7a0d\u540e\u518d\u8bd5");
            PayFlowHelper.abortPaySession(CashierStep.FAILURE);
        } else if ("0000".equals(response.getResponseCode())) {
            // The cast matches the response class passed to sendWithErrorHandler in onCreate.
            CashierCreditResponseInfoBean bean = (CashierCreditResponseInfoBean) response.getData();
            PayUtils.setShowResetPayPwd(bean.isShowResetPayPwd());
            CashierSession.getInstance().setCreditResponse(bean);
            // The bean reaches the next screen only through CashierSession; this Intent carries no
            // extras.
            activity.startActivity(new Intent(activity, CreditPayEnteryActivity.class));
            // Finishing here keeps this loading screen out of the back stack, so back from the
            // entry screen does not return to it.
            activity.finish();
        } else {
            // For any non-success code, the server's own message becomes the session error before
            // the session is aborted as a failure.
            CashierSession.getInstance().setPayErrorMsg(response.getResponseMsg());
            PayFlowHelper.abortPaySession(CashierStep.FAILURE);
        }
    }

    @Override
    public void onBackPressed() {
        // The request is cancelled before the abort, so its callback is not delivered after the
        // session has ended; super.onBackPressed is never called, so leaving goes only through the
        // CANCEL abort.
        if (payRequest != null) {
            RequestManager.getInstance().cancel(payRequest);
        }
        PayFlowHelper.abortPaySession(CashierStep.CANCEL);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.activity_credit_pay_prepare);
        // On first launch the Intent extras are used; after recreation the saved bundle holds the
        // same keys, because onSaveInstanceState copies extras into it.
        if (savedInstanceState == null) {
            extras = getIntent().getExtras();
        } else {
            extras = savedInstanceState;
        }
        // The channel code comes from the "appId" extra when present; otherwise a fixed default
        // string is used.
        if (extras.containsKey("appId")) {
            PayUtils.setChannelCode(extras.getString("appId"));
        } else {
            PayUtils.setChannelCode("YOUR_APP_ID");
        }
        loadingView = (LoadingIndicatorView) findViewById(IdRes.loading_view);
        ThreeDotsDrawable threeDotsDrawable = new ThreeDotsDrawable();
        // The 6 dp gap is converted to pixels with the application's display metrics, e.g. at
        // density 2.0 the gap becomes 12 px.
        threeDotsDrawable.setGap(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6,
                PayContext.getApplication().getResources().getDisplayMetrics()));
        loadingView.setIndicator(threeDotsDrawable);
        payRequest = new CreditCashierRequest<CashierCreditResponseInfoBean>();
        netCallback = new CreditPayCallback(this);
        // The whole extras bundle is sent as the request parameters.
        payRequest.sendWithErrorHandler(extras, netCallback, errorListener,
                CashierCreditResponseInfoBean.class);
    }

    @Override
    protected void onDestroy() {
        // Cancelling on destroy keeps a late response from reaching a finished activity.
        if (payRequest != null) {
            RequestManager.getInstance().cancel(payRequest);
        }
        super.onDestroy();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // The request extras are copied into outState, so they come back as
        // savedInstanceState in onCreate.
        outState.putAll(extras);
        super.onSaveInstanceState(outState);
    }

}
