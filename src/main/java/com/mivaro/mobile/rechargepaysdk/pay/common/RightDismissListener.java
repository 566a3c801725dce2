/*
 * Default handler for CustomDialog's right button when no listener was set; a click only dismisses
 * that dialog instance.
 */
package com.mivaro.mobile.rechargepaysdk.pay.common;

import android.view.View;

final class RightDismissListener implements View.OnClickListener {
    final CustomDialog dialog;

    RightDismissListener(CustomDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        dialog.dismiss();
    }
}
