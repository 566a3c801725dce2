package com.mivaro.mobile.paysdk.pay.common.utils;

import android.view.View;

import com.mivaro.mobile.paysdk.pay.common.CustomDialog;

/**
 * Button for code 0220 in showErrorDialog: only closes the dialog; the session goes on.
 */
final class Code0220DismissListener implements View.OnClickListener {
    final ErrorDialogHelper owner;

    Code0220DismissListener(ErrorDialogHelper owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        CustomDialog.dismissDialog();
    }
}
