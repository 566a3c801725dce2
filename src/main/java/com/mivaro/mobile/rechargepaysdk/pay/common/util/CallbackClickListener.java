package com.mivaro.mobile.rechargepaysdk.pay.common.util;

import android.view.View;

import com.mivaro.mobile.rechargepaysdk.pay.common.CustomDialog;

/**
 * 关闭弹框并通知回调
 */
final class CallbackClickListener implements View.OnClickListener {

    final ErrorDialogHelper outer;

    /**
     * 构造函数
     */
    CallbackClickListener(final ErrorDialogHelper outer) {
        this.outer = outer;
    }

    @Override
    public final void onClick(View v) {
        CustomDialog.dismissDialog();
        // The listener is read at click time and may be unset; then the click only dismisses the
        // dialog.
        if (this.outer.listener != null) {
            this.outer.listener.onConfirm();
        }
    }
}
