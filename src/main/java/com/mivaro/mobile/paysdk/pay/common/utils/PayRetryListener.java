/*
 * Right-button handler of the credit cancel-order dialog. It closes the dialog, shows a
 * full-screen tip over the helper's activity, then starts a new password flow chosen by the stored
 * response code and by which reply the helper holds.
 */
package com.mivaro.mobile.paysdk.pay.common.utils;

import android.view.View;

import com.mivaro.mobile.paysdk.pay.common.CustomDialog;
import com.mivaro.mobile.paysdk.pay.common.view.FullScreenTip;
import com.mivaro.mobile.paysdk.pay.password.verify.PwdFlowStarter;

final class PayRetryListener implements View.OnClickListener{
    final PayDialogHelper helper;
    final String code;

    PayRetryListener(PayDialogHelper helper, String code) {
        this.helper = helper;
        this.code = code;
    }

    @Override
    public final void onClick(View v) {
        CustomDialog.dismissDialog();
        FullScreenTip.getInstance().show(helper.activityRef.get());
        PwdFlowStarter pwdFlowStarter = new PwdFlowStarter();
        // Only an exact 0214 or 0215 takes the plain start; any other code, 0216 for example,
        // takes the mobile start. A non-null responseInfo selects the pay variant; otherwise the
        // credit reply is passed.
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
