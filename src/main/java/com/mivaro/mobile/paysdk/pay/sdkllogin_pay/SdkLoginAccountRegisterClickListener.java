/*
 * Sends the user to the registration web page and ends the pay session with the REGISTER step
 * rather than ABORT, so the session ends marked with a different step than a plain cancel.
 */
package com.mivaro.mobile.paysdk.pay.sdkllogin_pay;

import android.view.View;

import com.mivaro.mobile.paysdk.pay.CashierStep;
import com.mivaro.mobile.paysdk.pay.common.utils.PayFlowHelper;

/**
 * 注册按钮点击监听器
 */
final class SdkLoginAccountRegisterClickListener implements View.OnClickListener {
    final SdkLoginAccountFragment fragment;
    SdkLoginAccountRegisterClickListener(SdkLoginAccountFragment sdkLoginAccountFragment) {
        fragment = sdkLoginAccountFragment;
    }

    @Override
    public final void onClick(View v) {
        SdkLoginAccountFragment.openBrowser(fragment, "https://mpay.example/epwm/regist/doRegistInit.htm");
        // The browser is opened before the session is ended.
        PayFlowHelper.abortPaySession(CashierStep.REGISTER);
    }
}
