/*
 * Right-button handler for the SMS tab's error dialog: after closing it, action 0 opens the
 * register web page through openRegister, and any other action empties the account and code
 * fields.
 */
package com.mivaro.mobile.paysdk.pay.sdklogin.view.tab;

import android.view.View;

import com.mivaro.mobile.paysdk.pay.common.CustomDialog;

final class SmsErrorDialogListener implements View.OnClickListener {
    final SdkSMSLoginFragment fragment;
    final int action;

    SmsErrorDialogListener(SdkSMSLoginFragment fragment, int action) {
        this.fragment = fragment;
        this.action = action;
    }

    @Override
    public final void onClick(View v) {
        CustomDialog.dismissDialog();
        if (action == 0) {
            // 0059
            fragment.openRegister();
        } else {
            // 0062, clear
            fragment.accountInput.getText().clear();
            fragment.codeInput.getText().clear();
        }
    }
}
