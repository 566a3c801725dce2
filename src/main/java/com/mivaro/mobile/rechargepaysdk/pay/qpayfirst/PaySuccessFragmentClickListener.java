/*
 * Click handler on the quick-pay success fragment that opens EppActivateActivity, passing along
 * the arguments the fragment was started with.
 */
package com.mivaro.mobile.rechargepaysdk.pay.qpayfirst;

import android.content.Intent;
import android.view.View;

import com.mivaro.mobile.rechargepaysdk.pay.activation.EppActivateActivity;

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
        Intent intent = new Intent(fragment.getActivity(), EppActivateActivity.class);
        // The whole argument bundle becomes the new activity's extras, so the activation page sees
        // the same keys.
        intent.putExtras(fragment.getArguments());
        fragment.startActivity(intent);
    }

}
