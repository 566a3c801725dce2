/*
 * The final screen after a successful payment. It hosts PaySuccessFragment with the intent extras.
 * Both the back press and finishWithSuccess send an SmsTaskRequest with the pay order id, then end
 * the payment with SUCCESS through PayExitHelper. onDestroy cancels the request.
 */
package com.mivaro.mobile.paysdk.ui;

import android.os.Bundle;

import com.mivaro.mobile.paysdk.BaseActivity;
import com.mivaro.mobile.paysdk.core.PayResultCode;
import com.mivaro.mobile.paysdk.core.net.RequestManager;
import com.mivaro.mobile.paysdk.model.sdk.CashierPrepareResponseBean;
import com.mivaro.mobile.paysdk.ui.request.SmsTaskRequest;
import com.mivaro.mobile.paysdk.utils.PayExitHelper;

public class PaySuccessActivity extends BaseActivity {

    private SmsTaskRequest requestTask;
    private Bundle extras;

    private CashierPrepareResponseBean prepareBean;

    final void finishWithSuccess() {
        // prepareBean and requestTask are assigned in onCreate, so this must not run before it.
        // finishPay is called right after the request is started, without waiting for a reply.
        String hostSessionId = prepareBean.getOrderInfo().getPayOrderId();
        requestTask.request(hostSessionId);
        PayExitHelper.finishPay(PayResultCode.SUCCESS);
    }

    @Override
    public void onBackPressed() {
        // Back never returns to an earlier page; it always reports success.
        finishWithSuccess();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        extras = getIntent().getExtras();
        prepareBean = CashierPrepareResponseBean.getInstance();
        requestTask = new SmsTaskRequest();
        showBackButton(new PaySuccessBackListener(this));
        PaySuccessFragment paySuccessFragment = new PaySuccessFragment();
        paySuccessFragment.setArguments(extras);
        replaceFragment(paySuccessFragment, null, false);
    }

    @Override
    protected void onDestroy() {
        if (requestTask != null) {
            RequestManager.getInstance().cancel(requestTask);
        }
        super.onDestroy();
    }
}
