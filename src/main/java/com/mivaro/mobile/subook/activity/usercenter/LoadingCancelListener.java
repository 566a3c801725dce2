/*
 * Dismisses the login activity's loading dialog when a dialog is cancelled, skipping the call when
 * no loading dialog exists; dismissAllowingStateLoss avoids failing after the activity's state is
 * saved.
 */
package com.mivaro.mobile.subook.activity.usercenter;

import android.content.DialogInterface;

final class LoadingCancelListener implements DialogInterface.OnCancelListener {
    final LoginActivity activity;

    LoadingCancelListener(LoginActivity loginActivity) {
        this.activity = loginActivity;
    }

    @Override
    public final void onCancel(DialogInterface dialogInterface) {
        if (this.activity.loadingDialog != null) {
            this.activity.loadingDialog.dismissAllowingStateLoss();
        }
    }
}
