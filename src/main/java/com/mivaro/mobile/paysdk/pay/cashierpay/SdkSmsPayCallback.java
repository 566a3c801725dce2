/*
 * Handles the result of the validate-SMS-and-pay request and routes the user to the next page. It
 * drops a result for an unavailable fragment or a null response. On a network error it reports the
 * error with the request URL and stops; otherwise it reports the elapsed time. A code other than
 * "0000" reports failure and shows an error dialog. Success stores the order id, reports success,
 * and then opens the login-pay success page, queries restitution, or advances with NEXT, depending
 * on the response flags.
 */
package com.mivaro.mobile.paysdk.pay.cashierpay;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.android.volley.VolleyError;
import com.mivaro.mobile.paysdk.kernel.util.StatisticsReporter;
import com.mivaro.mobile.paysdk.pay.CashierSession;
import com.mivaro.mobile.paysdk.pay.CashierStep;
import com.mivaro.mobile.paysdk.pay.cashierpay.model.AccountInfoBean;
import com.mivaro.mobile.paysdk.pay.cashierpay.model.smspay.SmsAndPayResponse;
import com.mivaro.mobile.paysdk.pay.common.net.ResultCallback;
import com.mivaro.mobile.paysdk.pay.common.net.response.PayResponse;
import com.mivaro.mobile.paysdk.pay.common.utils.ActivityUtils;
import com.mivaro.mobile.paysdk.pay.common.utils.ErrorDialogHelper;
import com.mivaro.mobile.paysdk.pay.common.utils.PayFlowHelper;
import com.mivaro.mobile.paysdk.pay.common.view.FullScreenTip;
import com.mivaro.mobile.paysdk.pay.config.CashierConfig;
import com.mivaro.mobile.paysdk.pay.config.UrlConfig;
import com.mivaro.mobile.paysdk.pay.sdkllogin_pay.LoginPaySuccessActivity;

/**
 * 短信支付响应回调
 */
final class SdkSmsPayCallback implements ResultCallback {

    final SdkSMSFragment fragment;

    SdkSmsPayCallback(SdkSMSFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onResult(Object raw) {
        PayResponse response = (PayResponse) raw;
        FullScreenTip.getInstance().dismiss();
        if (ActivityUtils.isActivityUnavailable(fragment.getActivity(), fragment)) {
            return;
        }
        if (response == null) {
            return;
        }

        // 网络错误上报
        if (response.getError() != null) {
            VolleyError volleyError = response.getError();
            // The URL is built only for the report, as the sdkServiceUrl base plus the
            // validateSmsAndPays.do path.
            String url = UrlConfig.getInstance().sdkServiceUrl + "pays/validateSmsAndPays.do";
            StatisticsReporter.reportError(fragment.reportTag, url, volleyError.getClass().getSimpleName(),
                    " $ " + volleyError.getMessage());
            return;
        }

        // 耗时上报
        long budgetTime = System.currentTimeMillis() - fragment.paySendTime;
        StatisticsReporter.reportCost(fragment.reportTag, budgetTime);

        // 计算支付耗时
        String payStartTime = "";
        if (CashierConfig.getInstance().isLoggingEnabled()) {
            long payTime = System.currentTimeMillis() - CashierSession.getInstance().getSessionTime();
            payStartTime = String.valueOf(payTime);
        }

        SmsAndPayResponse payBean = (SmsAndPayResponse) response.getData();

        // payBean is cast above but read only on the success path below.
        if (!"0000".equals(response.getResponseCode())) {
            // 支付失败
            PayFlowHelper.reportPayResult("F", payStartTime);
            String errorCode = response.getResponseCode();
            String errorMsg = response.getResponseMsg();
            ErrorDialogHelper errorHelper = new ErrorDialogHelper(fragment, fragment.activity);
            errorHelper.setDialogType(fragment.checkedModel);
            errorHelper.showErrorDialog(errorCode, errorMsg);
            return;
        }

        // 支付成功
        if (!TextUtils.isEmpty(payBean.getPayOrderId())) {
            fragment.payOrderId = payBean.getPayOrderId();
            CashierSession.getInstance().setPayOrderId(fragment.payOrderId);
        }
        PayFlowHelper.reportPayResult("T", payStartTime);

        if (payBean.isCanBindEppUser()) {
            // 跳转至登录支付成功页
            Intent intent = new Intent(fragment.getActivity(), LoginPaySuccessActivity.class);
            Bundle bundle = new Bundle();
            bundle.putLong("payMoney", fragment.payMoney);
            bundle.putBoolean("bindSmsSwitch", payBean.isBindSmsSwitch());
            intent.putExtras(bundle);
            fragment.startActivity(intent);
        } else if (!TextUtils.isEmpty(payBean.getActivityIdentify())) {
            // Only identifier "2" triggers the restitution query; any other non-empty value
            // advances with NEXT, the same as an empty one.
            if ("2".equals(payBean.getActivityIdentify())) {
                Bundle bundle = new Bundle();
                bundle.putString("payOrderId", fragment.payOrderId);
                bundle.putString("uuid", payBean.getUuid());
                bundle.putBoolean("isFirstSimplePwd", fragment.cashierBean.getSecurity().isIsFirstSimplePwd());
                // isPayPwd is copied from the fragment's arguments, so getArguments must be
                // non-null here.
                boolean setPayPwd = fragment.getArguments().getBoolean("isPayPwd");
                bundle.putBoolean("isPayPwd", setPayPwd);
                bundle.putString("totalFee", fragment.payMoney + "");
                // The account number is taken from the first user-info entry, so that list must be
                // non-empty. The error listener receives the same bundle for its fallback.
                fragment.restitutionManager.queryRestitution(fragment,
                        ((AccountInfoBean) fragment.cashierBean.getEppAccountUserInfoList().get(0)).getAccountNo(),
                        payBean.getPayOrderId(), payBean.getFinalPayAmount(), bundle,
                        new SdkSmsPayErrorListener(this, payBean, bundle));
            } else {
                PayFlowHelper.abortPaySession(CashierStep.NEXT);
            }
        } else {
            PayFlowHelper.abortPaySession(CashierStep.NEXT);
        }
    }

    /**
     * The byte argument is ignored; this overload delegates to the single-argument constructor.
     */
    SdkSmsPayCallback(SdkSMSFragment fragment, byte unused) {
        this(fragment);
    }
}
