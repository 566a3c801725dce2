/*
 * Right-button handler for the password tab's error dialog: it closes the dialog first, then opens
 * the account web page, in register mode only when action is 0.
 */
package com.mivaro.mobile.paysdk.pay.sdklogin.view.tab;

import android.view.View;

import com.mivaro.mobile.paysdk.pay.common.CustomDialog;

final class PwdDialogClickListener implements View.OnClickListener {
    final SdkPwdLoginFragment fragment;
    final int action;

    PwdDialogClickListener(SdkPwdLoginFragment fragment, int action) {
        this.fragment = fragment;
        this.action = action;
    }

    @Override
    public final void onClick(View v) {
        CustomDialog.dismissDialog();
        // Actions 1 and 2 both take the else branch.
        if (action == 0) {
            // 0059, goto register
            fragment.openAccountWap(true);
        } else {
            fragment.openAccountWap(false);
        }
    }
}
