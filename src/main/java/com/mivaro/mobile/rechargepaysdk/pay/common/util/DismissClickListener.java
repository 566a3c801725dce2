/*
 * Button handler for the OK button of the 0220 dialog. It only closes the shared CustomDialog and
 * does not end the payment.
 */
package com.mivaro.mobile.rechargepaysdk.pay.common.util;

import android.view.View;

import com.mivaro.mobile.rechargepaysdk.pay.common.CustomDialog;

/**
 * 关闭弹框
 */
final class DismissClickListener implements View.OnClickListener {

    final ErrorDialogHelper outer;

    /**
     * 构造函数
     */
    DismissClickListener(final ErrorDialogHelper outer) {
        this.outer = outer;
    }

    @Override
    public final void onClick(View v) {
        CustomDialog.dismissDialog();
    }
}
