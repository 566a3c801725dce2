/*
 * Dialog button handler bound to QPayFirstActivity. A click only closes the shared CustomDialog,
 * delivers no result and leaves the activity open.
 */
package com.mivaro.mobile.transfersdk.pay.qpayfirst;

import android.view.View;

import com.mivaro.mobile.transfersdk.pay.common.CustomDialog;

final class QPayFirstDismissClickListener implements View.OnClickListener {
    final QPayFirstActivity activity;

    QPayFirstDismissClickListener(final QPayFirstActivity qPayFirstActivity) {
        activity = qPayFirstActivity;
    }

    @Override
    public void onClick(View v) {
        CustomDialog.dismissDialog();
    }

}
