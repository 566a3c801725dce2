/*
 * Handles the result of a card-binding request. Each outcome hides the shared full-screen tip, may
 * show a toast, and then ends the pay session.
 */
package com.mivaro.mobile.paysdk.pay.sdkllogin_pay;

import android.text.TextUtils;

import com.mivaro.mobile.paysdk.pay.CashierStep;
import com.mivaro.mobile.paysdk.pay.PayStringRes;
import com.mivaro.mobile.paysdk.pay.common.utils.PayFlowHelper;
import com.mivaro.mobile.paysdk.pay.common.utils.ToastUtils;
import com.mivaro.mobile.paysdk.pay.common.view.FullScreenTip;
import com.mivaro.mobile.paysdk.pay.sdklogin.request.BindListener;

/**
 * 绑卡结果回调
 */
final class LoginPaySuccessCallback implements BindListener {
    final LoginPaySuccessFragment fragment;
    LoginPaySuccessCallback(LoginPaySuccessFragment loginPaySuccessFragment) {
        fragment = loginPaySuccessFragment;
    }

    /**
     * 绑卡成功：提示后结束流程
     */
    @Override
    public final void onSuccess() {
        FullScreenTip.getInstance().dismiss();
        ToastUtils.showToast(PayStringRes.bind_success_tip);
        // Ends the session with the SUCCESS step; onFailure passes the same step.
        PayFlowHelper.abortPaySession(CashierStep.SUCCESS);
    }

    /**
     * 绑卡失败：提示错误信息后结束流程
     */
    @Override
    public final void onFailure(String message) {
        FullScreenTip.getInstance().dismiss();
        // A null or empty message shows no toast, but the tip is still dismissed and the session
        // still ends.
        if (!TextUtils.isEmpty(message)) {
            ToastUtils.showToast(message);
        }
        PayFlowHelper.abortPaySession(CashierStep.SUCCESS);
    }
}
