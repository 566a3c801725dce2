/*
 * Fallback for CustomDialog's right button when no right listener was supplied; it just dismisses
 * the dialog.
 */
package com.mivaro.mobile.paysdk.pay.common;

import android.view.View;

final class RightButtonDismissListener implements View.OnClickListener {

    final CustomDialog dialog;

    RightButtonDismissListener(CustomDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        dialog.dismiss();
    }
}
