/*
 * Button handler for the error dialog shown on code 0206. It closes the shared CustomDialog and
 * ends the whole payment with status ABORT through PayNavigator.
 */
package com.mivaro.mobile.rechargepaysdk.pay.common.util;

import android.view.View;

import com.mivaro.mobile.rechargepaysdk.pay.PayStatus;
import com.mivaro.mobile.rechargepaysdk.pay.common.CustomDialog;

/**
 * 关闭弹框并以中止结束支付
 */
final class AbortClickListener implements View.OnClickListener {

    final ErrorDialogHelper outer;

    /**
     * 构造函数
     */
    AbortClickListener(final ErrorDialogHelper outer) {
        this.outer = outer;
    }

    @Override
    public final void onClick(View v) {
        CustomDialog.dismissDialog();
        PayNavigator.finishPayment(PayStatus.ABORT);
    }
}
