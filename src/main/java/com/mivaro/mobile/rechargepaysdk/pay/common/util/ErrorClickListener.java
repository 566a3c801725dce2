/*
 * Button handler for the OK button of the 0235 and 0236 dialogs. It closes the shared CustomDialog
 * and ends the whole payment with status ERROR through PayNavigator.
 */
package com.mivaro.mobile.rechargepaysdk.pay.common.util;

import android.view.View;

import com.mivaro.mobile.rechargepaysdk.pay.PayStatus;
import com.mivaro.mobile.rechargepaysdk.pay.common.CustomDialog;

/**
 * 关闭弹框并以错误结束支付
 */
final class ErrorClickListener implements View.OnClickListener {

    final ErrorDialogHelper outer;

    /**
     * 构造函数
     */
    ErrorClickListener(final ErrorDialogHelper outer) {
        this.outer = outer;
    }

    @Override
    public final void onClick(View v) {
        CustomDialog.dismissDialog();
        PayNavigator.finishPayment(PayStatus.ERROR);
    }
}
