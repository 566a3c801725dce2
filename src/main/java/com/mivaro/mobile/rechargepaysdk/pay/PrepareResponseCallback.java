/*
 * Routes a cashier response for PrepareActiviy by its response code. "0000" opens
 * RechargeHomeActivity with the parsed cashier info, a few other codes open the real-name
 * authentication page through startPayment, and anything else ends the payment as ERROR.
 */
package com.mivaro.mobile.rechargepaysdk.pay;

import com.mivaro.mobile.paysdk.kernel.util.DebugSwitch;
import com.mivaro.mobile.paysdk.kernel.util.StatisticsReporter;
import com.mivaro.mobile.rechargepaysdk.pay.cashier.RechargeHomeActivity;
import com.mivaro.mobile.rechargepaysdk.pay.common.net.ResponseCallback;
import com.mivaro.mobile.rechargepaysdk.pay.common.net.model.CashierBean;
import com.mivaro.mobile.rechargepaysdk.pay.common.net.model.CashierResponseInfoBean;
import com.mivaro.mobile.rechargepaysdk.pay.common.util.ActivityAliveChecker;
import com.mivaro.mobile.rechargepaysdk.pay.common.util.PayNavigator;
import com.mivaro.mobile.rechargepaysdk.pay.common.util.ToastUtils;
import com.mivaro.mobile.rechargepaysdk.pay.common.util.stats.Logger;
import com.mivaro.mobile.rechargepaysdk.pay.context.ServerConfig;

import android.content.Intent;
import android.os.Bundle;

final class PrepareResponseCallback implements ResponseCallback {
    final PrepareActiviy activity;

    PrepareResponseCallback(PrepareActiviy activity) {
        this.activity = activity;
    }

    @Override
    public final void onResponse(Object data) {
        CashierBean cashierBean = (CashierBean) data;
        // Returns before any status is reported, so a payment whose activity is gone is not ended
        // here.
        if (ActivityAliveChecker.isActivityUnavailable(activity)) {
            return;
        }
        if (cashierBean == null) {
            PayNavigator.finishPayment(PayStatus.ERROR);
        } else {
            long currentTime = System.currentTimeMillis();
            // Measured from the latest request, so one sent at 1000 and answered at 1350 reports
            // 350 ms under the current page title.
            long costTime = currentTime - activity.startTime;
            StatisticsReporter.reportCost(activity.pageTitle, costTime);
            Logger.info("PrepareCashier onUpdate");
            String responseCode = cashierBean.getResponseCode();
            if ("0000".equals(responseCode)) {
                // The cast requires the attached object to be a CashierResponseInfoBean whenever
                // the code is "0000".
                CashierResponseInfoBean cashierResponseInfoBean = (CashierResponseInfoBean) cashierBean.getAttachedObject();
                boolean debugFlag = cashierResponseInfoBean.isSuccess();
                // The debug switch follows the bean's isSuccess value.
                DebugSwitch.setEnabled(debugFlag);
                Intent selectPaymentMode = new Intent(activity, RechargeHomeActivity.class);
                Bundle bundle = new Bundle();
                bundle.putParcelable("cashierBean", cashierResponseInfoBean);
                selectPaymentMode.putExtras(bundle);
                activity.startActivity(selectPaymentMode);
                Logger.info("start acitivity RechargeHomeActivity");
                // Finished right after the home activity starts, so it does not stay under it in
                // the back stack.
                activity.finish();
            } else if ("0053".equals(responseCode)) {
                // These branches differ only in URL and flags: "0053" passes an empty URL with
                // forcePay, "0052" and "0058" the configured authUrl, "0056" a null URL with
                // refresh, and "0057" authUrl with refresh.
                activity.startPayment("", cashierBean.getResponseMsg(), false, true);
            } else if ("0052".equals(responseCode) || "0058".equals(responseCode)) {
                activity.startPayment(ServerConfig.getInstance().authUrl, cashierBean.getResponseMsg(), false, false);
            } else if ("0056".equals(responseCode)) {
                activity.startPayment(null, cashierBean.getResponseMsg(), true, false);
            } else if ("0057".equals(responseCode)) {
                activity.startPayment(ServerConfig.getInstance().authUrl, cashierBean.getResponseMsg(), true, false);
            } else {
                // Unknown codes show the server message and end as ERROR.
                ToastUtils.showToast(cashierBean.getResponseMsg());
                PayNavigator.finishPayment(PayStatus.ERROR);
            }
        }
    }

}
