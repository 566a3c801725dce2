/*
 * Hosts the payment-success screen and passes its intent extras to PaySuccessFragment. Back
 * presses and the action button lead to handleBack, which cancels the contract when a pay order id
 * is present and ends the pay session at the success step.
 */
package com.mivaro.mobile.paysdk.pay.qpayfirst;

import android.os.Bundle;

import com.mivaro.mobile.paysdk.pay.CashierStep;
import com.mivaro.mobile.paysdk.pay.common.BaseActivity;
import com.mivaro.mobile.paysdk.pay.common.net.RequestManager;
import com.mivaro.mobile.paysdk.pay.common.utils.PayFlowHelper;
import com.mivaro.mobile.paysdk.pay.qpayfirst.net.QuickPayRequest;

public class PaySuccessActivity extends BaseActivity {
    private Bundle extras;
    private QuickPayRequest payQueryRequest;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.extras = getIntent().getExtras();
        payQueryRequest = new QuickPayRequest();
        // The action button gets PaySuccessBackListener, which receives this activity.
        showActionButton(new PaySuccessBackListener(this));
        PaySuccessFragment paySuccessFragment = new PaySuccessFragment();
        paySuccessFragment.setArguments(extras);
        replaceFragment(paySuccessFragment);
    }

    /**
     * 处理后退
     */
    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called, so the default back handling does not run. handleBack
        // decides what happens instead.
        handleBack();
    }

    final void handleBack() {
        // cancelContract is sent only when the extras carry "payOrderId". The session is aborted
        // with CashierStep.SUCCESS in either case.
        if (this.extras.containsKey("payOrderId")) {
            String payOrderId = this.extras.getString("payOrderId");
            this.payQueryRequest.cancelContract(payOrderId);
        }
        PayFlowHelper.abortPaySession(CashierStep.SUCCESS);
    }

    @Override
    protected void onDestroy() {
        // A request still pending when the activity is destroyed is cancelled through
        // RequestManager.
        if (payQueryRequest != null) {
            RequestManager.getInstance().cancel(payQueryRequest);
        }
        super.onDestroy();
    }
}
