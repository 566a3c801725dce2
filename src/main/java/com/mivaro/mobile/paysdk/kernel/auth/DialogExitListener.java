package com.mivaro.mobile.paysdk.kernel.auth;

import android.view.View;

import com.mivaro.mobile.paysdk.kernel.RealNameAuthSession;
import com.mivaro.mobile.paysdk.kernel.config.PageCode;
import com.mivaro.mobile.paysdk.kernel.view.CustomDialog;

final class DialogExitListener implements View.OnClickListener {
    final UploadImageActivity activity;

    DialogExitListener(UploadImageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The dialog is dismissed before the activity finishes. CANCEL is then reported to the
        // session, so the caller learns that the flow has ended.
        CustomDialog.dismissDialog();
        activity.finish();
        RealNameAuthSession.getInstance().notifyResult(PageCode.CANCEL);
    }
}
