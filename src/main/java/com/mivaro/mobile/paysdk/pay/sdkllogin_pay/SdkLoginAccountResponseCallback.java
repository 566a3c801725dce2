/*
 * Handles the server reply to the account check. It hides the full-screen loading tip and then, if
 * the fragment's activity is still usable, either moves to the password page chosen by the reply's
 * pwdType or shows the reply message as a toast. On the "0000" branch, the trimmed account text is
 * passed on as memberID in the next fragment's arguments.
 */
package com.mivaro.mobile.paysdk.pay.sdkllogin_pay;

import android.os.Bundle;

import com.mivaro.mobile.paysdk.pay.cashierpay.model.sdklogin.SDKLogin;
import com.mivaro.mobile.paysdk.pay.common.net.ResultCallback;
import com.mivaro.mobile.paysdk.pay.common.net.response.PayResponse;
import com.mivaro.mobile.paysdk.pay.common.utils.ActivityUtils;
import com.mivaro.mobile.paysdk.pay.common.utils.ToastUtils;
import com.mivaro.mobile.paysdk.pay.common.view.FullScreenTip;

/**
 * 请求网络回调
 */
final class SdkLoginAccountResponseCallback implements ResultCallback {
    final SdkLoginAccountFragment fragment;
    SdkLoginAccountResponseCallback(SdkLoginAccountFragment sdkLoginAccountFragment) {
        fragment = sdkLoginAccountFragment;
    }

    /**
     * The byte argument is ignored; this form just delegates to the one-argument constructor.
     */
    SdkLoginAccountResponseCallback(SdkLoginAccountFragment sdkLoginAccountFragment, byte b) {
        this(sdkLoginAccountFragment);
    }

    @Override
    public final void onResult(Object data) {
        PayResponse response = (PayResponse) data;
        // The tip is dismissed before the activity check, so it is taken down even when the page
        // is gone.
        FullScreenTip.getInstance().dismiss();
        if (!ActivityUtils.isActivityUnavailable(this.fragment.getActivity(), this.fragment)) {
            SDKLogin cashierResponseInfo = (SDKLogin) response.getData();
            if ("0000".equals(response.getResponseCode())) {
                // This runs before nextFragment is used below, and the pwdType from the reply is
                // passed in to pick the password page.
                SdkLoginAccountFragment.selectPwdFragment(this.fragment, cashierResponseInfo.getPwdType());
                Bundle bundle = new Bundle();
                bundle.putString("memberID", this.fragment.accountInput.getText().toString().trim());
                // A fresh Bundle replaces any arguments nextFragment already had, so memberID is
                // the only value it carries from here.
                this.fragment.nextFragment.setArguments(bundle);
                // The fragment's simple class name is used as its tag.
                this.fragment.baseActivity.addFragment(this.fragment.nextFragment, this.fragment.nextFragment.getClass().getSimpleName());
                return;
            }
            // Any other code leaves the user on the account page, with the server message shown as
            // a toast.
            ToastUtils.showToast(this.fragment.getActivity(),response.getResponseMsg());
        }
    }
}
