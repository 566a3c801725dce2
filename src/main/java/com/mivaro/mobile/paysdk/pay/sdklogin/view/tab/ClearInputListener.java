/*
 * Left-button handler for the password tab's error dialog: it empties both the account and
 * password fields of the fragment, then closes the shared dialog.
 */
package com.mivaro.mobile.paysdk.pay.sdklogin.view.tab;

import android.view.View;

import com.mivaro.mobile.paysdk.pay.common.CustomDialog;

final class ClearInputListener implements View.OnClickListener {
    final SdkPwdLoginFragment fragment;

    ClearInputListener(SdkPwdLoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        fragment.accountInput.getText().clear();
        fragment.passwordInput.getText().clear();
        CustomDialog.dismissDialog();
    }
}
