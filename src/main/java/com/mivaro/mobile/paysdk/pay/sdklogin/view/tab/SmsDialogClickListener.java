/*
 * Left-button handler for the SMS tab's error dialog. Action 0 empties the account and code
 * fields, and any other action asks the parent fragment to toggle tabs.
 */
package com.mivaro.mobile.paysdk.pay.sdklogin.view.tab;

import android.view.View;

import com.mivaro.mobile.paysdk.pay.common.CustomDialog;
import com.mivaro.mobile.paysdk.pay.sdklogin.view.SdkLoginTabFragment;

final class SmsDialogClickListener implements View.OnClickListener {
    final SdkSMSLoginFragment fragment;
    final int action;

    SmsDialogClickListener(SdkSMSLoginFragment fragment, int action) {
        this.fragment = fragment;
        this.action = action;
    }

    @Override
    public final void onClick(View v) {
        // 0059
        if (action == 0) {
            // clear
            fragment.accountInput.getText().clear();
            fragment.codeInput.getText().clear();
        } else {
            // 切换 tab
            ((SdkLoginTabFragment) fragment.getParentFragment()).toggleTab();
        }
        // The dialog closes after the action here, while SmsErrorDialogListener closes it first.
        CustomDialog.dismissDialog();
    }
}
