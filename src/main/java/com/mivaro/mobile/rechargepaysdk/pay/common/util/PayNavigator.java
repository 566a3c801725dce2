/*
 * Static navigation for the cashier. It reopens the home screen with a mode value, or ends a
 * payment by closing every activity, recording the outcome, clearing the crypto key and resetting
 * the session.
 */
package com.mivaro.mobile.rechargepaysdk.pay.common.util;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.mivaro.mobile.rechargepaysdk.pay.ActivityStack;
import com.mivaro.mobile.rechargepaysdk.pay.CashierSession;
import com.mivaro.mobile.rechargepaysdk.pay.PayStatus;
import com.mivaro.mobile.rechargepaysdk.pay.StringRes;
import com.mivaro.mobile.rechargepaysdk.pay.cashier.RechargeHomeActivity;

/**
 * SDK跳转
 */
public final class PayNavigator {

    /**
     * 跳转至首页
     */
    public static void startHomeActivity(FragmentActivity activity, int checkedModel) {
        Intent intent = new Intent(activity, RechargeHomeActivity.class);
        Bundle bundle = new Bundle();
        // The mode travels as the int extra "checkedModel"; activity must be non-null.
        bundle.putInt("checkedModel", checkedModel);
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }

    /**
     * 结束收银台Activity
     */
    public static void finishPayment(PayStatus payStatus) {
        if (PayStatus.SUCCESS.equals(payStatus)) {
            ToastUtils.showToast(StringRes.pay_success);
        }
        // The status is stored before clearSession runs. The key is cleared so that a later
        // payment generates a fresh one.
        ActivityStack.getInstance().finishAll();
        CashierSession.getInstance().setPayStatus(payStatus);
        CryptoUtils.clearKey();
        if (payStatus == PayStatus.NEEDLOGON) {
            ToastUtils.showToast("系统检测当前操作已失效，请关闭页面重新发起支付");
        }
        CashierSession.getInstance().clearSession();
    }
}
