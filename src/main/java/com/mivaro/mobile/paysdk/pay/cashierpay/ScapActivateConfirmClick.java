/*
 * Button handler for the certificate-install failure dialog shown by ScapActivateCallback;
 * pressing it aborts the pay session with RETRY.
 */
package com.mivaro.mobile.paysdk.pay.cashierpay;

import android.view.View;

import com.mivaro.mobile.paysdk.pay.CashierStep;
import com.mivaro.mobile.paysdk.pay.common.utils.PayFlowHelper;

/**
 * Scap数字证书安装失败弹窗确认点击监听
 */
final class ScapActivateConfirmClick implements View.OnClickListener {

    final ScapActivateCallback owner;

    ScapActivateConfirmClick(ScapActivateCallback owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        PayFlowHelper.abortPaySession(CashierStep.RETRY);
    }

}
