/*
 * Button handler for the right button of the 0214 and 0216 dialogs. It closes the dialog and
 * passes the stored error code to ErrorDialogHelper.handleCode to open the matching retrieval
 * flow.
 */
package com.mivaro.mobile.rechargepaysdk.pay.common.util;

import android.view.View;

import com.mivaro.mobile.rechargepaysdk.pay.common.CustomDialog;

/**
 * 关闭弹框并按错误码处理
 */
final class RetryClickListener implements View.OnClickListener {

    final ErrorDialogHelper outer;
    final String code;

    /**
     * 构造函数
     */
    RetryClickListener(final ErrorDialogHelper outer, String code) {
        this.outer = outer;
        this.code = code;
    }

    @Override
    public final void onClick(View v) {
        CustomDialog.dismissDialog();
        this.outer.handleCode(this.code);
    }
}
