/*
 * Click listener that dismisses the shared CustomDialog, then ends the NewAuth activity with
 * result code 2.
 */
package com.mivaro.mobile.paysdk.kernel.wap;

import android.view.View;

import com.mivaro.mobile.paysdk.kernel.view.CustomDialog;

final class NewAuthExitListener implements View.OnClickListener {
    final NewAuthWapActivity activity;

    NewAuthExitListener(NewAuthWapActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        CustomDialog.dismissDialog();
        // The result is set before finish so that the caller receives code 2.
        this.activity.setResult(2);
        this.activity.finish();
    }
}
