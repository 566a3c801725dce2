/*
 * Button handler for the cancel button of the 0215 and 0217 dialogs. It closes the shared
 * CustomDialog and ends the whole payment with status FAILURE through PayNavigator.
 */
package com.mivaro.mobile.rechargepaysdk.pay.common.util;

import android.view.View;

import com.mivaro.mobile.rechargepaysdk.pay.PayStatus;
import com.mivaro.mobile.rechargepaysdk.pay.common.CustomDialog;

/**
 * 关闭弹框并以失败结束支付
 */
final class FailureClickListener implements View.OnClickListener {

    final ErrorDialogHelper outer;

    /**
     * 构造函数
     */
    FailureClickListener(final ErrorDialogHelper outer) {
        this.outer = outer;
    }

    @Override
    public final void onClick(View v) {
        CustomDialog.dismissDialog();
        PayNavigator.finishPayment(PayStatus.FAILURE);
    }
}
