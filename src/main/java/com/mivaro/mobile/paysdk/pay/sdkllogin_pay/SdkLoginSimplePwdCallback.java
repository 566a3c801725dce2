/*
 * Submits the simple password page as soon as the password field reports a value. It shows the
 * loading tip, stores the result of PayCommonUtils.md5 for the password as payPWD in the
 * fragment's arguments, and sends request 1007 with the fragment's response callback.
 */
package com.mivaro.mobile.paysdk.pay.sdkllogin_pay;

import com.mivaro.mobile.paysdk.pay.PayStringRes;
import com.mivaro.mobile.paysdk.pay.cashierpay.model.CashierResponseInfoBean;
import com.mivaro.mobile.paysdk.pay.common.utils.PayCommonUtils;
import com.mivaro.mobile.paysdk.pay.common.utils.ResourceHelper;
import com.mivaro.mobile.paysdk.pay.common.view.FullScreenTip;
import com.mivaro.mobile.paysdk.pay.common.view.OnValueChangedListener;

/**
 * 密码输入监听器
 */
 final class SdkLoginSimplePwdCallback implements OnValueChangedListener {
    final SdkLoginSimplePwdFragment fragment;
    SdkLoginSimplePwdCallback(SdkLoginSimplePwdFragment sdkLoginSimplePwdFragment) {
        fragment = sdkLoginSimplePwdFragment;
    }

    @Override
    public final void onValueChanged(String password) {
        // There is no length check here, so every call sends a request; how often this fires
        // depends on the caller.
        FullScreenTip.getInstance().showWithMessage(this.fragment.getActivity(), ResourceHelper.getStringById(PayStringRes.loading_tip));
        this.fragment.arguments.putString("payPWD", PayCommonUtils.md5(password));
        this.fragment.requestHelper.sendRequest(this.fragment.arguments, 1007, this.fragment.responseCallback, CashierResponseInfoBean.class);
    }
}
