package com.mivaro.mobile.rechargepaysdk.pay.qpayfirst;

import android.view.View;

/**
 * 快捷付款成功页点击事件监听
 * 
 * 
 */
final class PaySuccessFragmentClickListener implements View.OnClickListener {

    final PaySuccessFragment fragment;

    /**
     * 构造方法
     * @param fragment 当前fragment
     */
    PaySuccessFragmentClickListener(PaySuccessFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {

    }

}
