/*
 * Fallback for CustomDialog's right button when no right listener was registered: a click
 * dismisses that dialog.
 */
package com.mivaro.mobile.transfersdk.pay.common;

import android.view.View;

final class RightButtonDismissListener implements View.OnClickListener {

    final CustomDialog dialog;

    RightButtonDismissListener(CustomDialog customdialog) {
        super();
        dialog = customdialog;
    }

    @Override
    public final void onClick(View view) {
        dialog.dismiss();
    }
}
