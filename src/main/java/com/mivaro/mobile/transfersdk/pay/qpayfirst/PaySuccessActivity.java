/*
 * Shows the payment result screen: it hands the intent extras to a PaySuccessFragment and ends the
 * flow with a success result when the user backs out. Before reporting, it calls cancelContract
 * with the "payOrderId" extra if one is present. On destroy, pending requests from its request
 * object are cancelled.
 */
package com.mivaro.mobile.transfersdk.pay.qpayfirst;

import android.content.Intent;
import android.os.Bundle;

import com.mivaro.mobile.transfersdk.pay.PayResult;
import com.mivaro.mobile.transfersdk.pay.common.BaseActivity;
import com.mivaro.mobile.transfersdk.pay.common.net.RequestManager;
import com.mivaro.mobile.transfersdk.pay.common.utils.ResultNavigator;
import com.mivaro.mobile.transfersdk.pay.qpayfirst.request.QuickPayRequest;

/**
 * 支付结果Activity
 */
public class PaySuccessActivity extends BaseActivity {

    private QuickPayRequest payOrderRequest;
    private Bundle payParams;

    /**
     * The intent must carry extras, since payParams is read here without a null check.
     */
    final void reportSuccess() {
        if(payParams.containsKey("payOrderId")){
            String orderId = payParams.getString("payOrderId");

            payOrderRequest.cancelContract(orderId);
        }

        // Success is reported whether or not an order id was present.
        ResultNavigator.finishWithResult(PayResult.SUCCESS);
    }

    @Override
    public void onBackPressed() {
        reportSuccess();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        payParams = intent.getExtras();

        payOrderRequest = new QuickPayRequest();

        setBackButtonListener(new PaySuccessClickListener(this));

        PaySuccessFragment payResultFragment = new PaySuccessFragment();
        payResultFragment.setArguments(payParams);

        replaceFragment(payResultFragment, null, false);
    }

    @Override
    protected void onDestroy() {
        if (payOrderRequest != null) {
            // Its requests are cancelled before the base class is destroyed.
            RequestManager.getInstance().cancelRequests(payOrderRequest);
        }

        super.onDestroy();
    }
}
