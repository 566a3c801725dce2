/*
 * Button handler for the right button of the catch-all error dialog. It closes the dialog and
 * starts RechargeHomeActivity with the helper's checkedModel.
 */
package com.mivaro.mobile.rechargepaysdk.pay.common.util;

import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.mivaro.mobile.rechargepaysdk.pay.common.CustomDialog;

/**
 * 关闭弹框并跳转首页
 */
final class HomeClickListener implements View.OnClickListener {

    final ErrorDialogHelper outer;

    /**
     * 构造函数
     */
    HomeClickListener(final ErrorDialogHelper outer) {
        this.outer = outer;
    }

    @Override
    public final void onClick(View v) {
        CustomDialog.dismissDialog();
        // The activity comes from a soft reference; if that reference has been cleared, null is
        // passed on.
        PayNavigator.startHomeActivity((FragmentActivity) outer.activityRef.get(), outer.checkedModel);
    }
}
