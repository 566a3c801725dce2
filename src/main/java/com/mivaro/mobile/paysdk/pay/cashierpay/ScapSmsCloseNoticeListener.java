/*
 * Click handler that dismisses the CustomDialog and then ends the pay session with the CANCEL
 * step, so confirming this notice abandons the payment instead of only hiding the dialog.
 */
package com.mivaro.mobile.paysdk.pay.cashierpay;

import android.view.View;

import com.mivaro.mobile.paysdk.pay.CashierStep;
import com.mivaro.mobile.paysdk.pay.common.CustomDialog;
import com.mivaro.mobile.paysdk.pay.common.utils.PayFlowHelper;

final class ScapSmsCloseNoticeListener implements View.OnClickListener {
    final ScapSmsActivity activity;

    ScapSmsCloseNoticeListener(ScapSmsActivity scapSmsActivity) {
        super();
        this.activity = scapSmsActivity;
    }

    @Override
    public final void onClick(View v) {
        CustomDialog.dismissDialog();
        PayFlowHelper.abortPaySession(CashierStep.CANCEL);
    }

}
