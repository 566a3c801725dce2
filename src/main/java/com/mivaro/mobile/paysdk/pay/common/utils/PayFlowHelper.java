/*
 * Ends a cashier session and opens the payment entry screen, using static flags that other code
 * can read. Both abort methods mark the flow inactive, reset pay state, close tracked pages, store
 * the result, finish the cashier and drop the PBE key, so the next session generates a new one.
 * The kernel variant also resets KernelSession.
 */
package com.mivaro.mobile.paysdk.pay.common.utils;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.mivaro.mobile.paysdk.pay.CashierSession;
import com.mivaro.mobile.paysdk.pay.CashierStep;
import com.mivaro.mobile.paysdk.pay.PayPageManager;
import com.mivaro.mobile.paysdk.pay.common.PayState;
import com.mivaro.mobile.paysdk.pay.config.CashierConfig;
import com.mivaro.mobile.paysdk.pay.cashierpay.newActivity.NewPayEnteryActivity;
import com.mivaro.mobile.paysdk.kernel.KernelSession;

import java.util.HashMap;
import java.util.Map;

/**
 *支付流程辅助类
 */
public final class PayFlowHelper {

    public static int requestCode = 1001;

    public static boolean flowActive = true;

    public static String lastError;

    /**
     * 终止收银台会话。
     * @param result 收银台支付结果
     * @see CashierStep
     */
    public static void abortPaySession(int result) {
        flowActive = false;
        PayState.reset();
        PayPageManager.getInstance().finishAll();
        CashierSession.getInstance().setCashierResult(result);
        // Once the key is cleared, encryptPbe and decryptPbe return "" until generateRandomKey
        // runs again.
        PbeCrypto.clearRandomKey();
        CashierSession.getInstance().finishCashier();
        // Only the EXPIRED result adds a toast telling the user to close the page and start the
        // payment again.
        if (result == CashierStep.EXPIRED)   {
            ToastUtils.showToast("系统检测当前操作已失效，请关闭页面重新发起支付");
        }
    }
    
    
    public static void abortPaySessionWithKernel(int result) {
        flowActive = false;
        PayState.reset();
        PayPageManager.getInstance().finishAll();
        KernelSession.getInstance().reset();
        CashierSession.getInstance().setCashierResult(result);
        PbeCrypto.clearRandomKey();
        CashierSession.getInstance().finishCashier();
        if (result == CashierStep.EXPIRED)   {
            ToastUtils.showToast("系统检测当前操作已失效，请关闭页面重新发起支付");
        }
    }

    public static void startPayEntry(FragmentActivity context, int checkedModel) {
        Intent intent = new Intent(context, NewPayEnteryActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("checkedModel", checkedModel);
        // CLEAR_TOP reuses an existing NewPayEnteryActivity in the task and finishes the
        // activities above it; the chosen model travels in the "checkedModel" extra.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }


    /**
     * 组装支付结果记录
     */
    public static void reportPayResult(String result,String duration) {
    	// Fields are gathered only when logging is enabled in CashierConfig.
    	if (CashierConfig.getInstance().isLoggingEnabled()) {
    		Map<String, Object> map = new HashMap<String, Object>();
			map.put("username", CashierSession.getInstance().getOrderInfo());
			map.put("time", PayCommonUtils.currentTime());
			map.put("sdkVersion", "2.0");
			map.put("isSuccess", result);
			map.put("ConsumeTime", duration);
			map.put("fstream",PayPageManager.getInstance().getTrace());
    	}
    }
}
