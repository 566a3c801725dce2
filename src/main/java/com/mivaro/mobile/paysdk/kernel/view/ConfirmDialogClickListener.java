/*
 * Click listener that closes the confirm dialog through ConfirmInfoDialog's static dismissDialog
 * whenever its view is tapped.
 */
package com.mivaro.mobile.paysdk.kernel.view;

import android.view.View;

/**
 * 点击监听
 */
final class ConfirmDialogClickListener implements View.OnClickListener {
    final ConfirmInfoDialog dialog;

    /**
     * 构造
     * @param dialog ConfirmInfoDialog
     */
    ConfirmDialogClickListener(ConfirmInfoDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        // The clicked view is not consulted, so any view carrying this listener triggers the same
        // dismissal.
        ConfirmInfoDialog.dismissDialog();
    }

}
