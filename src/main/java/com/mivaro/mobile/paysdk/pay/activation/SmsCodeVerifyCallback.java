/*
 * Handles the reply to the SMS code check for binding a phone. After dismissing the loading tip,
 * and only while the fragment's activity is usable, success moves to the set-password screen and
 * carries the entered code forward. A failure with a message shows it in a dialog when it is
 * longer than 15 characters, otherwise as a toast. A failure without a message shows nothing.
 */
package com.mivaro.mobile.paysdk.pay.activation;

import android.os.Bundle;

import com.mivaro.mobile.paysdk.pay.PayStringRes;
import com.mivaro.mobile.paysdk.pay.common.CustomDialog;
import com.mivaro.mobile.paysdk.pay.common.net.ResultCallback;
import com.mivaro.mobile.paysdk.pay.common.net.response.PayResponse;
import com.mivaro.mobile.paysdk.pay.common.utils.ActivityUtils;
import com.mivaro.mobile.paysdk.pay.common.utils.ToastUtils;
import com.mivaro.mobile.paysdk.pay.common.view.FullScreenTip;

/**
 * 绑定手机号结果回调
 * 1.报错与否判断
 * 2.成功则进入设置密码界面
 * 3.错误展示信息
 */
final class SmsCodeVerifyCallback implements ResultCallback {

    final EppPhoneSMSFragment fragment;

    SmsCodeVerifyCallback(EppPhoneSMSFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onResult(Object obj) {
        PayResponse resp = (PayResponse) obj;
        FullScreenTip.getInstance().dismiss();
        if (!ActivityUtils.isActivityUnavailable(fragment.getActivity(), fragment)) {
            if (resp.isSuccess()) {
                EppSetPasswordFragment epSetPasswordFragment = new EppSetPasswordFragment();
                // The current fragment's own argument bundle is extended and reused, so every key
                // it already holds also reaches the set-password fragment.
                Bundle args = fragment.getArguments();
                args.putString("code", fragment.code);
                args.putString("activateMobileNo", fragment.arguments.getString("activateMobileNo"));
                epSetPasswordFragment.setArguments(args);
                fragment.activity.replaceFragment(epSetPasswordFragment, EppSetPasswordFragment.TAG, true);
            } else if (resp.getErrorMessage() != null) {
                // Example: a 20-character message opens the dialog, while a 15-character one is
                // shown as a toast.
                if (resp.getErrorMessage().length() > 15) {// 较长的错误信息用对话框展示
                    Bundle bundle = new Bundle();
                    CustomDialog.setContent(bundle, resp.getErrorMessage());
                    CustomDialog.setRightButtonText(bundle, PayStringRes.error_dialog_button);
                    CustomDialog.setRightListener(new ErrorDialogClickListener(SmsCodeVerifyCallback.this));
                    CustomDialog.showDialog(fragment.getFragmentManager(), bundle);
                } else {
                    ToastUtils.showToast(resp.getErrorMessage());
                }
            }
        }
    }

}
