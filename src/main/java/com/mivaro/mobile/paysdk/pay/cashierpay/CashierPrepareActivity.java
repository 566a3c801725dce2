/*
 * Shows a three-dot loading animation while requesting the cashier data, then routes the user by
 * the reply's response code. onCreate picks the arguments bundle, sets the channel code and calls
 * initPayment. initPayment records the start time and sends either an external-merchant or a
 * normal payment request, with a CashierPrepareCallback as the result callback.
 * handleCashierResponse opens NewPayEnteryActivity on "0000", opens a confirm dialog or a web page
 * for the restriction and risk codes, and ends the flow as a failure otherwise. Back presses and
 * destruction cancel whichever request is held.
 */
package com.mivaro.mobile.paysdk.pay.cashierpay;

import com.android.volley.Response;
import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;

import com.mivaro.mobile.paysdk.kernel.RealNameAuthSession;
import com.mivaro.mobile.paysdk.kernel.util.StatisticsReporter;
import com.mivaro.mobile.paysdk.kernel.view.loading.indicator.ThreeDotsDrawable;
import com.mivaro.mobile.paysdk.kernel.view.loading.view.LoadingIndicatorView;
import com.mivaro.mobile.paysdk.pay.CashierSession;
import com.mivaro.mobile.paysdk.pay.CashierStep;
import com.mivaro.mobile.paysdk.pay.IdRes;
import com.mivaro.mobile.paysdk.pay.LayoutIds;
import com.mivaro.mobile.paysdk.pay.PayContext;
import com.mivaro.mobile.paysdk.pay.PayStringRes;
import com.mivaro.mobile.paysdk.pay.cashierpay.model.CashierResponseInfoBean;
import com.mivaro.mobile.paysdk.pay.cashierpay.newActivity.NewPayEnteryActivity;
import com.mivaro.mobile.paysdk.pay.cashierpay.request.CashierBaseRequest;
import com.mivaro.mobile.paysdk.pay.cashierpay.request.ExMerchantCashierRequest;
import com.mivaro.mobile.paysdk.pay.cashierpay.request.PaymentRequest;
import com.mivaro.mobile.paysdk.pay.common.BaseActivity;
import com.mivaro.mobile.paysdk.pay.common.CustomDialog;
import com.mivaro.mobile.paysdk.pay.common.net.RequestManager;
import com.mivaro.mobile.paysdk.pay.common.net.ResultCallback;
import com.mivaro.mobile.paysdk.pay.common.net.response.PayResponse;
import com.mivaro.mobile.paysdk.pay.common.utils.PayFlowHelper;
import com.mivaro.mobile.paysdk.pay.common.utils.PayUtils;
import com.mivaro.mobile.paysdk.pay.common.utils.ResourceHelper;
import com.mivaro.mobile.paysdk.pay.common.utils.log.EpaLog;
import com.mivaro.mobile.paysdk.pay.config.UrlConfig;
import com.mivaro.mobile.paysdk.pay.sdklogin.view.SdkLoginTabActivity;

/**
 * 支付前置渲染页面
 */
public class CashierPrepareActivity extends BaseActivity {

    private LoadingIndicatorView loadingView;

    /**
     * A single initPayment call sets only one of these two fields: cashierQueryRequest when the
     * session is from an external source, cashierRequest otherwise.
     */
    CashierBaseRequest<CashierResponseInfoBean> cashierRequest;
    CashierBaseRequest<CashierResponseInfoBean> cashierQueryRequest;
    boolean paymentStarted = false;
    long startTime = 0;
    ResultCallback<PayResponse> responseCallback;
    String requestTag;
    Bundle arguments;
    String pageTitle;
    Response.ErrorListener volleyListener = new CashierPrepareErrorListener(this);

    /**
     * 处理收银台渲染结果，按返回码跳转或结束支付
     */
    final void handleCashierResponse(PayResponse resp) {
        // A null reply ends the flow as a failure with a fixed busy message, and no cost is
        // reported for it.
        if (resp == null) {
            CashierSession.getInstance().setPayErrorMsg("系统繁忙，请稍后再试");
            PayFlowHelper.abortPaySession(CashierStep.FAILURE);
            return;
        }
        // Example: a start time of 1000 ms and a reply at 1450 ms reports a cost of 450 ms under
        // pageTitle.
        long elapsed = System.currentTimeMillis() - startTime;
        StatisticsReporter.reportCost(pageTitle, elapsed);
        EpaLog.logInfo("PrepareCashier onUpdate");
        if ("0000".equals(resp.getResponseCode())) {
            CashierResponseInfoBean bean = (CashierResponseInfoBean) resp.getData();
            // For code 0000 the data is cast to CashierResponseInfoBean and used without a null
            // check. Its reset-password flag is stored through PayUtils before the bean is sent on
            // as the parcelable "cashierBean".
            PayUtils.setShowResetPayPwd(bean.isShowResetPayPwd());
            Intent intent = new Intent(this, NewPayEnteryActivity.class);
            Bundle bundle = new Bundle();
            bundle.putParcelable("cashierBean", bean);
            intent.putExtras(bundle);
            startActivity(intent);
            EpaLog.logInfo("start acitivity CashierChannelActivity");
            finish();
        } else if ("0027".equals(resp.getResponseCode())) {
            // Codes 0027 and 0029 both wrap restrictTargetUrl in the passport restrict URL, while
            // 0028 wraps altRestrictTargetUrl. Each code shows its own tip in the confirm dialog.
            showConfirmDialog(UrlConfig.getInstance().passportUrl + "?mode=restrict&sysCode=epp&targetUrl="
                    + UrlConfig.getInstance().restrictTargetUrl, ResourceHelper.getStringById(PayStringRes.restrict_tip_0027));
        } else if ("0028".equals(resp.getResponseCode())) {
            showConfirmDialog(UrlConfig.getInstance().passportUrl + "?mode=restrict&sysCode=epp&targetUrl="
                    + UrlConfig.getInstance().altRestrictTargetUrl, ResourceHelper.getStringById(PayStringRes.restrict_tip_0028));
        } else if ("0029".equals(resp.getResponseCode())) {
            showConfirmDialog(UrlConfig.getInstance().passportUrl + "?mode=restrict&sysCode=epp&targetUrl="
                    + UrlConfig.getInstance().restrictTargetUrl, ResourceHelper.getStringById(PayStringRes.restrict_tip_0029));
        } else if ("0405".equals(resp.getResponseCode())) {
            startActivity(new Intent(this, SdkLoginTabActivity.class));
            finish();
        } else if ("0053".equals(resp.getResponseCode())) {
            // Code 0053 passes an empty URL and the response message, with the cookie flag off and
            // the destroy-activity flag on.
            openUrl("", resp.getResponseMsg(), false, true);
        } else if ("0052".equals(resp.getResponseCode()) || "0058".equals(resp.getResponseCode())) {
            // For 0052 and 0058, a logged-in user goes straight to the risk page. Otherwise the
            // risk page becomes the targetUrl of the passport restrict URL. The cookie flag is off
            // in both cases.
            String url;
            if (CashierSession.getInstance().isLogin()) {
                url = UrlConfig.getInstance().riskTargetUrl;
            } else {
                url = UrlConfig.getInstance().passportUrl + "?mode=restrict&sysCode=epp&targetUrl="
                        + UrlConfig.getInstance().riskTargetUrl;
            }
            openUrl(url, resp.getResponseMsg(), false, false);
        } else if ("0056".equals(resp.getResponseCode())) {
            // For 0056, a logged-in user passes a null URL, and only a user who is not logged in
            // gets the wrapped risk page. The cookie flag is on.
            String url = null;
            if (!CashierSession.getInstance().isLogin()) {
                url = UrlConfig.getInstance().passportUrl + "?mode=restrict&sysCode=epp&targetUrl="
                        + UrlConfig.getInstance().riskTargetUrl;
            }
            openUrl(url, resp.getResponseMsg(), true, false);
        } else if ("0057".equals(resp.getResponseCode()) || "0088".equals(resp.getResponseCode())) {
            // 0088 picks altRiskTargetUrl and 0057 picks riskTargetUrl. The login rule is the same
            // as for 0052, but the cookie flag is on.
            String targetUrl = "0088".equals(resp.getResponseCode())
                    ? UrlConfig.getInstance().altRiskTargetUrl : UrlConfig.getInstance().riskTargetUrl;
            String url;
            if (CashierSession.getInstance().isLogin()) {
                url = targetUrl;
            } else {
                url = UrlConfig.getInstance().passportUrl + "?mode=restrict&sysCode=epp&targetUrl=" + targetUrl;
            }
            openUrl(url, resp.getResponseMsg(), true, false);
        } else {
            // Every other code, including an unknown one, stores the code and message in the
            // session and ends the flow as a failure.
            CashierSession.getInstance().setPayErrorCode(resp.getResponseCode());
            CashierSession.getInstance().setPayErrorMsg(resp.getResponseMsg());
            PayFlowHelper.abortPaySession(CashierStep.FAILURE);
        }
    }

    /**
     * Builds a dialog marked with isCancelable false. The left cancel button goes to
     * CashierCloseClick, and the right confirm button goes to CashierWapClick with the given URL.
     */
    private void showConfirmDialog(String url, String msg) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("isCancelable", false);
        CustomDialog.setLeftButtonText(bundle, PayStringRes.dialog_cancel);
        CustomDialog.setRightButtonText(bundle, PayStringRes.dialog_confirm);
        CustomDialog.setContent(bundle, msg);
        CustomDialog.setLeftListener(new CashierCloseClick(this));
        CustomDialog.setRightListener(new CashierWapClick(this, url));
        CustomDialog.showDialog(getSupportFragmentManager(), bundle);
    }

    /**
     * Note the argument order at the call: the message comes before the URL, followed by the
     * current channel code, both flags and a CashierPrepareListener for this activity.
     */
    final void openUrl(String url, String params, boolean isSetCookie, boolean isDestroyActivity) {
        RealNameAuthSession.getInstance().openWapPage(this, params, url, PayUtils.getChannelCode(), isSetCookie, isDestroyActivity
                , new CashierPrepareListener(this));
    }

    final void initPayment() {
        loadingView = (LoadingIndicatorView) findViewById(IdRes.loading_indicator);
        ThreeDotsDrawable threeDotsDrawable = new ThreeDotsDrawable();
        // Converts 6 dp to pixels with the display metrics for the gap between the dots; for
        // example, a density of 3.0 gives 18 px.
        float gap = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6, PayContext.getApplication().getResources().getDisplayMetrics());
        // 设置动画点的间距
        threeDotsDrawable.setGap(gap);
        loadingView.setIndicator(threeDotsDrawable);
        // pageTitle is moduleName plus a fixed suffix, or only the suffix when no moduleName was
        // passed. It names both the reported event and the cost report.
        String moduleName = "";
        if (arguments.containsKey("moduleName")) {
            moduleName = arguments.getString("moduleName");
        }
        pageTitle = moduleName + "渲染支付收银台";
        responseCallback = new CashierPrepareCallback(this);

        StatisticsReporter.reportEvent(pageTitle);
        startTime = System.currentTimeMillis();
        if (CashierSession.getInstance().isFromExternal()) {
            cashierQueryRequest = new ExMerchantCashierRequest<CashierResponseInfoBean>();
            requestTag = cashierQueryRequest.resolveRequestUrl(arguments, responseCallback, volleyListener, CashierResponseInfoBean.class);
        } else {
            cashierRequest = new PaymentRequest<CashierResponseInfoBean>();
            requestTag = cashierRequest.resolveRequestUrl(arguments, responseCallback, volleyListener, CashierResponseInfoBean.class);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 1 with result code 0 goes straight to super. For any other pair, result
        // code 1 repeats the request and every other result ends the flow with ABORT. Example:
        // request 2 with result 0 aborts.
        if (requestCode == 1 && resultCode == 0) {
            super.onActivityResult(requestCode, resultCode, data);
            return;
        }
        if (resultCode == 1) {
            initPayment();
        } else {
            PayFlowHelper.abortPaySession(CashierStep.ABORT);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // Cancels whichever request is held and ends the flow as ABORT. super is not called, so
        // the default back handling does not run.
        if (this.cashierRequest != null) {
            RequestManager.getInstance().cancel(this.cashierRequest);
        }
        if (this.cashierQueryRequest != null) {
            RequestManager.getInstance().cancel(this.cashierQueryRequest);
        }
        PayFlowHelper.abortPaySession(CashierStep.ABORT);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.activity_cashier_prepare);
        // A restored instance takes its arguments from saved state, which onSaveInstanceState
        // filled. A fresh launch needs non-null intent extras, because containsKey is called on
        // them next.
        if (null != savedInstanceState) {
            arguments = savedInstanceState;
        } else {
            arguments = getIntent().getExtras();
        }
        // Without an appId, the channel code falls back to a fixed default string.
        if (arguments.containsKey("appId")) {
            PayUtils.setChannelCode(arguments.getString("appId"));
        } else {
            PayUtils.setChannelCode("YOUR_APP_ID");
        }
        initPayment();
    }

    @Override
    protected void onDestroy() {
        if (this.cashierRequest != null) {
            RequestManager.getInstance().cancel(this.cashierRequest);
        }
        if (this.cashierQueryRequest != null) {
            RequestManager.getInstance().cancel(this.cashierQueryRequest);
        }
        super.onDestroy();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // The arguments are copied into outState so a recreated activity can restore them.
        outState.putAll(arguments);
        super.onSaveInstanceState(outState);
    }
}
