/*
 * Click listener that only dismisses the shared CustomDialog, leaving the activity open and its
 * result unset.
 */
package com.mivaro.mobile.paysdk.kernel.wap;

import android.view.View;

import com.mivaro.mobile.paysdk.kernel.view.CustomDialog;

final class NewAuthCloseDialogListener implements View.OnClickListener {
    final NewAuthWapActivity activity;

    NewAuthCloseDialogListener(NewAuthWapActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        CustomDialog.dismissDialog();
    }
}
