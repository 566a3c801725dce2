/*
 * Click listener that dismisses the CustomDialog passed at construction when its view is tapped.
 */
package com.mivaro.mobile.paysdk.kernel.view;

import android.view.View;

/**
 * 关闭监听
 */
final class CustomDialogCancelListener implements View.OnClickListener {
    final CustomDialog dialog;

    /**
     * 构造方法
     * @param dialog CustomDialog
     */
    CustomDialogCancelListener(CustomDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        // The clicked view is ignored, so this works for whichever view it is attached to.
        dialog.dismiss();
    }

}
