/*
 * Dialog button handler bound to QPayFirstActivity. A click closes the shared CustomDialog and
 * ends the payment flow with PayResult.ABORT through ResultNavigator.finishWithResult.
 */
package com.mivaro.mobile.transfersdk.pay.qpayfirst;

import android.view.View;

import com.mivaro.mobile.transfersdk.pay.PayResult;
import com.mivaro.mobile.transfersdk.pay.common.CustomDialog;
import com.mivaro.mobile.transfersdk.pay.common.utils.ResultNavigator;

final class QPayFirstAbortClickListener implements View.OnClickListener {
    final QPayFirstActivity activity;

    QPayFirstAbortClickListener(final QPayFirstActivity qPayFirstActivity) {
        activity = qPayFirstActivity;
    }

    @Override
    public void onClick(View v) {
        CustomDialog.dismissDialog();
        ResultNavigator.finishWithResult(PayResult.ABORT);
    }

}
