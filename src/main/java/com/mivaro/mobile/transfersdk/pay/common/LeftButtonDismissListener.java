/*
 * Fallback for CustomDialog's left button when no left listener was registered: a click simply
 * dismisses that dialog.
 */
package com.mivaro.mobile.transfersdk.pay.common;

import android.view.View;

final class LeftButtonDismissListener implements View.OnClickListener {

    final CustomDialog dialog;

    LeftButtonDismissListener(CustomDialog customdialog) {
        super();
        dialog = customdialog;
    }

    @Override
    public final void onClick(View view) {
        dialog.dismiss();
    }
}
