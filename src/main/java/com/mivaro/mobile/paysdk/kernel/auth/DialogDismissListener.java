/*
 * Click listener that closes the shared CustomDialog through its static dismiss call and leaves
 * the activity and flow as they are.
 */
package com.mivaro.mobile.paysdk.kernel.auth;

import android.view.View;

import com.mivaro.mobile.paysdk.kernel.view.CustomDialog;

final class DialogDismissListener implements View.OnClickListener {
    final UploadImageActivity activity;

    DialogDismissListener(UploadImageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        CustomDialog.dismissDialog();
    }
}
