/*
 * Back-button handler for a BaseDialogActivity. It hides the soft keyboard before the activity's
 * own back handling runs, so the keyboard doesn't stay on screen.
 */
package com.mivaro.mobile.transfersdk.pay.cashierpay;

import android.view.View;

import com.mivaro.mobile.transfersdk.pay.common.utils.InputUtils;

final class DialogBackListener implements View.OnClickListener {

    final BaseDialogActivity activity;

    DialogBackListener(BaseDialogActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        InputUtils.hideSoftInput(activity);
        activity.onBackPressed();
    }
}
