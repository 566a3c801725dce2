package com.mivaro.mobile.paysdk.pay.common.utils;

import android.view.View;

import com.mivaro.mobile.paysdk.pay.common.CustomDialog;

/**
 * Right button of the default error dialog: back to the payment sheet with the channel the dialog type names.
 */
final class BuyViewClickListener implements View.OnClickListener {
    final ErrorDialogHelper owner;

    BuyViewClickListener(ErrorDialogHelper owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        CustomDialog.dismissDialog();
        PayFlowHelper.startPayEntry(owner.activityRef.get(), owner.dialogType);
    }
}
