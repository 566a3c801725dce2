/*
 * Click handler that only closes the shared CustomDialog and leaves the payment running; unlike
 * the abort handler, it reports no status.
 */
package com.mivaro.mobile.rechargepaysdk.pay.qpayfirst;

import android.view.View;

import com.mivaro.mobile.rechargepaysdk.pay.common.CustomDialog;

/**
 * Dismisses the CustomDialog.
 */
final class DialogDismissListener implements View.OnClickListener {
    final QPayFirstActivity activity;

    DialogDismissListener(final QPayFirstActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(final View v) {
        CustomDialog.dismissDialog();
    }
}
