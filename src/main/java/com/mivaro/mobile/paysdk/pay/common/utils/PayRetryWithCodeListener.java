/*
 * Right-button handler of the credit order-expired dialog, built with the response code. It closes
 * the dialog, puts up the full-screen tip, and opens a password flow chosen from that code and the
 * helper's reply.
 */
package com.mivaro.mobile.paysdk.pay.common.utils;

import android.view.View;

import com.mivaro.mobile.paysdk.pay.common.CustomDialog;
import com.mivaro.mobile.paysdk.pay.common.view.FullScreenTip;
import com.mivaro.mobile.paysdk.pay.password.verify.PwdFlowStarter;

final class PayRetryWithCodeListener implements View.OnClickListener{
    final PayDialogHelper helper;
    final String code;

    PayRetryWithCodeListener(PayDialogHelper helper, String code) {
        this.helper = helper;
        this.code = code;
    }

    @Override
    public final void onClick(View v) {
        CustomDialog.dismissDialog();
        FullScreenTip.getInstance().show(helper.activityRef.get());
        PwdFlowStarter pwdFlowStarter = new PwdFlowStarter();
        // Code 0215 leads to startCreditPwd for a credit-built helper, whose responseInfo is null.
        // Code 0217 reaches startMobileCreditPwd instead, because only the first cancel and expire
        // constants are compared.
        if (PayDialogHelper.CANCEL_ORDER.equals(code) || PayDialogHelper.ORDER_EXPIRE.equals(code)) {
            if (helper.responseInfo != null) {
                pwdFlowStarter.startPayPwd(helper.activityRef.get(), helper.responseInfo);
            } else {
                pwdFlowStarter.startCreditPwd(helper.activityRef.get(), helper.creditResponseInfo);
            }
        } else {
            if (helper.responseInfo != null) {
                pwdFlowStarter.startMobilePayPwd(helper.activityRef.get(), helper.responseInfo);
            } else {
                pwdFlowStarter.startMobileCreditPwd(helper.activityRef.get(), helper.creditResponseInfo);
            }
        }
    }
}
