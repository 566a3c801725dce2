/*
 * Button handler for the verification failure dialog shown by ScapVerifyCallback; pressing it
 * aborts the pay session with RETRY, whatever message was shown.
 */
package com.mivaro.mobile.paysdk.pay.cashierpay;

import android.view.View;

import com.mivaro.mobile.paysdk.pay.CashierStep;
import com.mivaro.mobile.paysdk.pay.common.utils.PayFlowHelper;

/**
 * Scap短信校验失败弹窗确认点击监听
 */
final class ScapVerifyConfirmClick implements View.OnClickListener {

    final ScapVerifyCallback owner;

    ScapVerifyConfirmClick(ScapVerifyCallback owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        PayFlowHelper.abortPaySession(CashierStep.RETRY);
    }

}
