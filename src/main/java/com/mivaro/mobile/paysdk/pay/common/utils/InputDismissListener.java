package com.mivaro.mobile.paysdk.pay.common.utils;

import android.view.View;

import com.mivaro.mobile.paysdk.pay.common.CustomDialog;

/**
 * Left button for codes 0218 and 0219 in showErrorDialogWithInput: only closes the dialog.
 */
final class InputDismissListener implements View.OnClickListener {
    final ErrorDialogHelper owner;

    InputDismissListener(ErrorDialogHelper owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        CustomDialog.dismissDialog();
    }
}
