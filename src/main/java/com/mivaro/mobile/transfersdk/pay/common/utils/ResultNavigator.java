package com.mivaro.mobile.transfersdk.pay.common.utils;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.mivaro.mobile.transfersdk.pay.PageStack;
import com.mivaro.mobile.transfersdk.pay.PayResult;
import com.mivaro.mobile.transfersdk.pay.PaySession;
import com.mivaro.mobile.transfersdk.pay.cashierpay.newPayActivity.NewTransferEnteryActivity;

/**
 * Ends the cashier with a result, or goes back to the cashier sheet.
 */
public final class ResultNavigator {

    /**
     * Finishes every cashier page, stores the result and closes the session.
     */
    public static void finishWithResult(PayResult result) {
        PageStack.getInstance().finishAll();
        PaySession.getInstance().setResult(result);
        if (result == PayResult.NEEDLOGON) {
            ToastUtils.show("系统检测当前操作已失效，请关闭页面重新发起支付");
        }
        PaySession.getInstance().reset();
    }

    /**
     * Opens the cashier sheet again with the given channel checked.
     */
    public static void returnToCashier(FragmentActivity activity, int checkedModel) {
        Intent intent = new Intent(activity, NewTransferEnteryActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("checkedModel", checkedModel);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }

    /**
     * Sets the activity's result code for the page that started it.
     */
    public static void sendResult(Activity activity, int resultCode) {
        activity.setResult(resultCode);
    }
}
