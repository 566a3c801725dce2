/*
 * Click handler on the pay success screen that closes it through
 * PaySuccessActivity.finishWithSuccess.
 */
package com.mivaro.mobile.rechargepaysdk.pay.qpayfirst;

import android.view.View;

/**
 * 支付成功页面点击事件监听
 * 
 * 
 */
final class PaySuccessBackListener implements View.OnClickListener {

    final PaySuccessActivity activity;

    /**
     * 构造方法
     * @param activity 支付成功提示页面
     */
    PaySuccessBackListener(PaySuccessActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finishWithSuccess();
    }

}
