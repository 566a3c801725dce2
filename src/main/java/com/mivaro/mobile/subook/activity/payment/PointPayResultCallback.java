/*
 * Receives the pay SDK result for SNPointPaymentActivity and translates the code through
 * PointPayResultSwitchMap. Success logs the order id to statistics, sets result code 200 and
 * finishes. Failure and cancellation only show toasts.
 */
package com.mivaro.mobile.subook.activity.payment;

import com.mivaro.mobile.subook.R;
import com.mivaro.mobile.subook.utils.ToastUtil;
import com.mivaro.statistics.StatisticsProcessor;

final class PointPayResultCallback implements com.mivaro.mobile.paysdk.pay.CashierCallback {

    final SNPointPaymentActivity activity;

    PointPayResultCallback(SNPointPaymentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(int payResult) {
        // payResult must be at least 1 to index the table. Codes mapped to 4 or 5, or left at 0,
        // match no case and are ignored.
        switch (PointPayResultSwitchMap.CASES[payResult - 1]) {
            case 1:
                StatisticsProcessor.setOrder(String.valueOf(activity.orderInfo.getOrderId()), "");
                activity.setResult(200);
                activity.finish();
                break;
            case 2:
                ToastUtil.showToastText(activity.getString(R.string.pay_fail));
                break;
            case 3:
                ToastUtil.showToastText(activity.getString(R.string.pay_cancel));
                break;
        }
    }
}
