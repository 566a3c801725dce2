/*
 * Handles the sign-and-pay response from the SMS verification page. After dismissing the overlay
 * and checking that the page is still alive, a transport error is only reported to statistics.
 * Otherwise the time since the fragment's last send is reported, and the response code picks the
 * outcome. Code 0000 records the order id, then either opens PaySuccessActivity or finishes with
 * SUCCESS. Other codes show a toast, or a CustomDialog whose button listener from this package
 * ends or continues the payment.
 */
package com.mivaro.mobile.rechargepaysdk.pay.qpayfirst;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.android.volley.VolleyError;
import com.mivaro.mobile.paysdk.kernel.util.StatisticsReporter;
import com.mivaro.mobile.rechargepaysdk.pay.CashierSession;
import com.mivaro.mobile.rechargepaysdk.pay.PayStatus;
import com.mivaro.mobile.rechargepaysdk.pay.StringRes;
import com.mivaro.mobile.rechargepaysdk.pay.common.CustomDialog;
import com.mivaro.mobile.rechargepaysdk.pay.common.net.ResponseCallback;
import com.mivaro.mobile.rechargepaysdk.pay.common.net.model.CashierBean;
import com.mivaro.mobile.rechargepaysdk.pay.common.util.ActivityAliveChecker;
import com.mivaro.mobile.rechargepaysdk.pay.common.util.PayNavigator;
import com.mivaro.mobile.rechargepaysdk.pay.common.util.ToastUtils;
import com.mivaro.mobile.rechargepaysdk.pay.common.view.TipOverlay;
import com.mivaro.mobile.rechargepaysdk.pay.context.ServerConfig;

import java.util.HashMap;

/**
 * 快捷绑卡支付监听器
 * 
 * 
 */
final class SignPayResponseCallback implements ResponseCallback {

    final QPayBankSMSFragment fragment;

    /**
     * 构造方法
     * 
     * @param fragment 验证码填写页面对象
     */
    SignPayResponseCallback(QPayBankSMSFragment fragment) {
        this.fragment = fragment;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onResponse(Object object) {
        // 结果集合
        CashierBean cashierBean = (CashierBean) object;
        // Dismissed before the liveness check, so the overlay goes away even when the page has
        // closed.
        TipOverlay.getInstance().dismiss();
        // 检测Activity状态
        if (ActivityAliveChecker.isActivityUnavailable(fragment.getActivity(), fragment)) {
            return;
        }
        // 请求失败
        if (cashierBean.getVolleyError() != null) {
            // 记录请求错误数据
            VolleyError error = cashierBean.getVolleyError();
            // The reported URL is the server config's service URL plus the signPay path, and the
            // detail is the exception class name and message. The user gets no message in this
            // case.
            String url = ServerConfig.getInstance().sdkServiceUrl + "recharge/signPay.do";
            StatisticsReporter.reportError(fragment.payTitle, url, error.getClass().getSimpleName(), " $ " + error.getMessage());
            return;
        }
        // 计算请求时间间隔
        long costTime = System.currentTimeMillis() - fragment.lastSendTime;
        // 记录请求时间间隔
        StatisticsReporter.reportCost(fragment.payTitle, costTime);
        // 请求结果处理
        if ("0000".equals(cashierBean.getResponseCode())) {
            // 记录用户已选择过快捷支付
            CashierSession.getInstance().markFirstQuickPayment();
            // 付款成功
            HashMap<String, String> result = (HashMap<String, String>) cashierBean.getAttachedObject();
            // The attached object is taken as a string map holding payOrderId and, optionally,
            // completeUserInfoSwitch, which stays an empty string when the key is absent.
            String resultOrderId = result.get("payOrderId");
            String completeUserInfoSwitch = "";
            if (result.containsKey("completeUserInfoSwitch")){
                completeUserInfoSwitch = result.get("completeUserInfoSwitch");
            }
            // A missing payOrderId leaves the session and the arguments unchanged, so any id
            // stored by SendSmsResponseCallback stays.
            if (resultOrderId != null) {
                // 存储返回的支付orderId
                CashierSession.getInstance().setPayOrderId(resultOrderId);
                fragment.arguments.putString("payOrderId", resultOrderId);
            }
            // 需补全用户信息时跳转到付款成功页面
            if (!fragment.accountInfo.isActive() && !TextUtils.isEmpty(completeUserInfoSwitch) && "1".equals(completeUserInfoSwitch)){
                // The success screen is reached only when the account is not active and the switch
                // is exactly "1"; an active account, or a switch of "0" or "", finishes with
                // SUCCESS at once.
                Intent intent = new Intent(fragment.getActivity(),PaySuccessActivity.class);
                Bundle bundle = new Bundle();
                // quickAuthId comes from the sendSmsInfo stored after the SMS send, so this path
                // needs that response to have arrived first.
                bundle.putString("quickAuthId",fragment.sendSmsInfo.getQuickAuthId());
                bundle.putString("totalFee", fragment.arguments.getString("totalFee"));
                bundle.putString("mobileNo", fragment.arguments.getString("mobileNo"));
                bundle.putString("userName", fragment.accountInfo.getUserName());
                bundle.putString("userAccount", fragment.accountInfo.getUserAccount());
                bundle.putString("aliasType", fragment.accountInfo.getAliasType());
                bundle.putBoolean("isBindPhone", fragment.accountInfo.isBindPhone());
                // isNeedBankPhone is read from getArguments() and is false when the key is absent.
                boolean isNeedBankPhone = fragment.getArguments().getBoolean("isNeedBankPhone");
                bundle.putBoolean("isNeedBankPhone",isNeedBankPhone);
                intent.putExtras(bundle);
                fragment.getActivity().startActivity(intent);
            }else {
                PayNavigator.finishPayment(PayStatus.SUCCESS);
            }
        } else {
            // 请求失败的错误码及提示
            String responseCode = cashierBean.getResponseCode();
            String responseMsg = cashierBean.getResponseMsg();
            // These three codes only show a toast and keep the page open, with no dialog.
            if ("0218".equals(responseCode)
                    || "0219".equals(responseCode)
                    || "8001".equals(responseCode)) {
                ToastUtils.showToast(responseMsg);
                return;
            }
            // Content and listeners are set through static CustomDialog calls, so each branch
            // registers its own listener before calling showDialog.
            Bundle params = new Bundle();
            // Codes 0206, 0234, 0235 and 0236 make the dialog non-cancelable, so back and outside
            // taps do not close it; 0220 and 6216 leave it cancelable.
            if ("0206".equals(responseCode)) {
                CustomDialog.setLeftButtonText(params, StringRes.dialogTitle);
                CustomDialog.setContent(params, responseMsg);
                CustomDialog.setLeftClickListener(new ConfirmAbortClickListener(this));
                CustomDialog.showDialog(fragment.getFragmentManager(), params).setCancelable(false);
            } else if ("0220".equals(responseCode)) {
                CustomDialog.setLeftButtonText(params, StringRes.dialogTitle);
                CustomDialog.setContent(params, responseMsg);
                CustomDialog.setLeftClickListener(new DismissDialogClickListener(this));
                CustomDialog.showDialog(fragment.getFragmentManager(), params);
            } else if ("6216".equals(responseCode)) {
                CustomDialog.setLeftButtonText(params, StringRes.dialogTitle);
                CustomDialog.setContent(params, responseMsg);
                CustomDialog.setLeftClickListener(new CardErrorAbortClickListener(this));
                CustomDialog.showDialog(fragment.getFragmentManager(), params);
            } else if ("0234".equals(responseCode)) {
                CustomDialog.setLeftButtonText(params, StringRes.dialogTitle);
                CustomDialog.setContent(params, responseMsg);
                CustomDialog.setLeftClickListener(new SuccessDialogClickListener(this));
                CustomDialog.showDialog(fragment.getFragmentManager(), params).setCancelable(false);
            } else if ("0235".equals(responseCode)
                    || "0236".equals(responseCode)) {
                CustomDialog.setLeftButtonText(params, StringRes.dialogTitle);
                CustomDialog.setContent(params, responseMsg);
                CustomDialog.setLeftClickListener(new ErrorDialogClickListener(this));
                CustomDialog.showDialog(fragment.getFragmentManager(), params).setCancelable(false);
            } else {
                // 其他未知错误 显示提示信息
                CustomDialog.setLeftButtonText(params, StringRes.failureDialogTitle);
                // Any other code gets two buttons: the left ends the payment with FAILURE, and the
                // right returns to the home activity and finishes this one.
                CustomDialog.setRightButtonText(params, StringRes.dialogButtonText);
                CustomDialog.setContent(params, responseMsg);
                CustomDialog.setLeftClickListener(new FailureDialogClickListener(this));
                CustomDialog.setRightClickListener(new FinishActivityDialogClickListener(this));
                CustomDialog.showDialog(fragment.getFragmentManager(), params);
            }
        }
    }

}
