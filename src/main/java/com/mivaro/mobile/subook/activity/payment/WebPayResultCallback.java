/*
 * Receives the pay SDK result for the payment web page and translates the code through
 * PayResultSwitchMap. Success shows a toast, sets result code 100, records the purchased chapters
 * and finishes. Failure, cancellation and the error case only show toasts.
 */
package com.mivaro.mobile.subook.activity.payment;

import com.mivaro.mobile.subook.R;
import com.mivaro.mobile.subook.utils.ToastUtil;

final class WebPayResultCallback implements com.mivaro.mobile.paysdk.pay.CashierCallback {

    final SNPaymentWebActivity activity;

    WebPayResultCallback(SNPaymentWebActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(int payResult) {
        // payResult must be at least 1. An unmapped code reads 0 and matches no case, so nothing
        // happens.
        switch (PayResultSwitchMap.CASES[payResult - 1]) {
            case 1:
                ToastUtil.showToastText(activity.getString(R.string.pay_success));
                activity.setResult(100);

                activity.recordPurchasedChapters();
                activity.finish();
                break;
            case 2:
                ToastUtil.showToastText(activity.getString(R.string.pay_fail));
                break;
            case 3:
                ToastUtil.showToastText(activity.getString(R.string.pay_cancel));
                break;
            // The login-needed case shows nothing and leaves the activity open.
            case 4:
                break;
            case 5:
                ToastUtil.showToastText("未知错误");
                break;
        }
    }
}
