/*
 * Click handler for a dialog button. It closes the shared CustomDialog and leaves the activation
 * screen as it is.
 */
package com.mivaro.mobile.rechargepaysdk.pay.activation;

import android.view.View;

import com.mivaro.mobile.rechargepaysdk.pay.common.CustomDialog;

final class DialogCloseClickListener implements View.OnClickListener {
    final EppActivateActivity owner;

    DialogCloseClickListener(EppActivateActivity activity) {
        owner = activity;
    }

    @Override
    public final void onClick(View view) {
        CustomDialog.dismissDialog();
    }
}
