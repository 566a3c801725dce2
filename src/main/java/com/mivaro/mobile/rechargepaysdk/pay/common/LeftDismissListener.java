/*
 * Default handler for CustomDialog's left button when no listener was set; a click only dismisses
 * that dialog instance.
 */
package com.mivaro.mobile.rechargepaysdk.pay.common;

import android.view.View;

final class LeftDismissListener implements View.OnClickListener {
    final CustomDialog dialog;

    LeftDismissListener(CustomDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        dialog.dismiss();
    }
}
