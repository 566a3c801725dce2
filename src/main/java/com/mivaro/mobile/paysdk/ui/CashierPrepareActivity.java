/*
 * Runs the cashier-prepare request as soon as the activity opens. The intent extras go through an
 * SmsRequestFlow, the reply is read as an SdkCashierPrepareBean, and it is handled by
 * CashierPrepareCallback. A back press cancels the request and ends the payment with ABORT through
 * PayExitHelper. onDestroy also cancels the request, which covers exits that don't pass through
 * the back button.
 */
package com.mivaro.mobile.paysdk.ui;

import android.os.Bundle;

import com.mivaro.mobile.paysdk.BaseActivity;
import com.mivaro.mobile.paysdk.LayoutIds;
import com.mivaro.mobile.paysdk.core.PayResultCode;
import com.mivaro.mobile.paysdk.core.net.RequestManager;
import com.mivaro.mobile.paysdk.core.net.ResponseCallback;
import com.mivaro.mobile.paysdk.model.sdk.SdkCashierPrepareBean;
import com.mivaro.mobile.paysdk.ui.request.sms.SmsRequestFlow;
import com.mivaro.mobile.paysdk.ui.request.sms.SmsRequestSender;
import com.mivaro.mobile.paysdk.utils.PayExitHelper;

public class CashierPrepareActivity extends BaseActivity {
    Bundle extras;
    private ResponseCallback<SdkCashierPrepareBean> requestCallback;
    SmsRequestSender<SdkCashierPrepareBean> requestTask;

    @Override
    public void onBackPressed() {
        // The cancel comes before finishPay, so the pending request is withdrawn before the
        // payment is reported as aborted.
        if (this.requestTask != null) {
            RequestManager.getInstance().cancel(this.requestTask);
        }
        PayExitHelper.finishPay(PayResultCode.ABORT);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.activity_cashier_prepare);
        this.extras = getIntent().getExtras();
        this.requestTask = new SmsRequestFlow<>();
        this.requestCallback = new CashierPrepareCallback(this, (byte) 0);
        // The request is sent right after the layout is set, with the extras passed unchanged.
        this.requestTask.sendRequest(this.extras, 1, this.requestCallback, SdkCashierPrepareBean.class);
    }

    @Override
    protected void onDestroy() {
        if (this.requestTask != null) {
            RequestManager.getInstance().cancel(this.requestTask);
        }
        super.onDestroy();
    }
}
