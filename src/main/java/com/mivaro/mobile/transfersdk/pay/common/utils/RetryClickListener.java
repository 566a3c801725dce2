package com.mivaro.mobile.transfersdk.pay.common.utils;

import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.mivaro.mobile.transfersdk.pay.common.CustomDialog;

/**
 * Retry button of the fallback dialog; reruns the flow chosen by flowType.
 */
final class RetryClickListener implements View.OnClickListener {

    final PayResultDialog owner;

    RetryClickListener(PayResultDialog resultDialog) {
        this.owner = resultDialog;
    }

    @Override
    public final void onClick(View v) {
        CustomDialog.dismissDialog();
        // The activity may already be collected, so a null reaches ResultNavigator.returnToCashier here.
        ResultNavigator.returnToCashier((FragmentActivity) this.owner.activityRef.get(), this.owner.flowType);
    }
}
