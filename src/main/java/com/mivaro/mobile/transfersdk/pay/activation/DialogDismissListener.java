/*
 * Acts as the left-hand button of the abandon dialog: it only closes the dialog, leaving the user
 * on the current activation page.
 */
package com.mivaro.mobile.transfersdk.pay.activation;

import android.view.View;

import com.mivaro.mobile.transfersdk.pay.common.CustomDialog;

final class DialogDismissListener implements View.OnClickListener {
    final EppActivateActivity activity;

    DialogDismissListener(EppActivateActivity context) {
        activity = context;
    }

    @Override
    public final void onClick(View v) {
        CustomDialog.dismissDialog();
    }
}
