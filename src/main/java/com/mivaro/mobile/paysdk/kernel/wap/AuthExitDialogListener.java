/*
 * Confirm button of the abandon-auth dialog: it dismisses the dialog and finishes AuthWapActivity
 * with result code 2, the same code AuthWebViewClient sets on the success URL.
 */
package com.mivaro.mobile.paysdk.kernel.wap;

import android.view.View;

import com.mivaro.mobile.paysdk.kernel.view.CustomDialog;

final class AuthExitDialogListener implements View.OnClickListener {
    final AuthWapActivity activity;

    AuthExitDialogListener(AuthWapActivity activity) {	
        this.activity = activity;
    }
    public final void onClick(View v) {
    	CustomDialog.dismissDialog();
    	activity.setResult(2);
    	activity.finish();
    }
	
}
