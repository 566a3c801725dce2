/*
 * Click listener that closes the CustomDialog given at construction whenever its view is clicked.
 */
package com.mivaro.mobile.paysdk.kernel.view;

import android.view.View;

/**
 * 关闭弹出框监听
 */
final class CustomDialogDismissListener implements View.OnClickListener {
    final CustomDialog dialog;

    /**
     * 构造方法
     * @param dialog 弹出框
     */
    CustomDialogDismissListener(CustomDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        // The clicked view plays no part; every click dismisses the same dialog.
        dialog.dismiss();
    }

}
