/*
 * Back-button handler for the credit SMS page that only calls the activity's showExitDialog and
 * closes nothing itself.
 */
package com.mivaro.mobile.paysdk.pay.cashierpay;

import android.view.View;

/**
 * 信用验证短信页面返回点击监听
 */
final class CreditSmsBackClick implements View.OnClickListener {

    final CreditSmsActivity activity;

    CreditSmsBackClick(CreditSmsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.showExitDialog();
    }

}
