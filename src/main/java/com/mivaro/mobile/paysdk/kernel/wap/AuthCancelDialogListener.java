/*
 * Cancel button of the abandon-auth dialog that AuthWapActivity.onKeyDown shows; it only dismisses
 * the dialog and leaves the page open.
 */
package com.mivaro.mobile.paysdk.kernel.wap;

import android.view.View;

import com.mivaro.mobile.paysdk.kernel.view.CustomDialog;

final class AuthCancelDialogListener implements View.OnClickListener {
    final AuthWapActivity activity;

    AuthCancelDialogListener(AuthWapActivity activity) {	
        this.activity = activity;
    }
    public final void onClick(View v) {
    	CustomDialog.dismissDialog();
    }
	
}
