/*
 * Submits the dense password page. It hides the secure keyboard, shows the loading tip, stores the
 * trimmed password as payPWD in the fragment's arguments, and sends request 1007 with the
 * fragment's response callback, expecting a CashierResponseInfoBean.
 */
package com.mivaro.mobile.paysdk.pay.sdkllogin_pay;

import android.view.View;

import com.mivaro.mobile.paysdk.pay.PayStringRes;
import com.mivaro.mobile.paysdk.pay.cashierpay.model.CashierResponseInfoBean;
import com.mivaro.mobile.paysdk.pay.common.utils.ResourceHelper;
import com.mivaro.mobile.paysdk.pay.common.view.FullScreenTip;

/**
 * 确认按钮点击监听
 */
 final class SdkLoginDensePwdClickListener implements View.OnClickListener {
    final SdkLoginDensePwdFragment fragment;
    SdkLoginDensePwdClickListener(SdkLoginDensePwdFragment sdkLoginDensePwdFragment) {
        fragment = sdkLoginDensePwdFragment;
    }

    @Override
    public final void onClick(View v) {
        this.fragment.keyboard.hide();
        FullScreenTip.getInstance().showWithMessage(this.fragment.getActivity(), ResourceHelper.getStringById(PayStringRes.loading_tip));
        // The password is written into the fragment's own arguments Bundle, so it stays there
        // after the request is sent.
        this.fragment.arguments.putString("payPWD", this.fragment.passwordInput.getText().toString().trim());
        this.fragment.requestHelper.sendRequest(this.fragment.arguments, 1007, this.fragment.responseCallback, CashierResponseInfoBean.class);
    }
}
