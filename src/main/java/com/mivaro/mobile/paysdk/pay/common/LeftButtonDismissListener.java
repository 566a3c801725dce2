/*
 * Fallback for CustomDialog's left button when no left listener was supplied; it just dismisses
 * the dialog.
 */
package com.mivaro.mobile.paysdk.pay.common;

import android.view.View;

final class LeftButtonDismissListener implements View.OnClickListener {

    final CustomDialog dialog;

    LeftButtonDismissListener(CustomDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        dialog.dismiss();
    }
}
