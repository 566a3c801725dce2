/*
 * Handles the ID-and-SMS verification reply for RetrievePwdSMSFragment. On a "0000" code it adds
 * the cleaned ID number to the fragment's argument bundle, hides the soft keyboard and replaces
 * the screen with a MobilePayPwdSetFragment that receives that bundle. Any other code shows the
 * server message. Nothing on screen changes if the reply is null or the fragment has left a
 * running activity.
 */
package com.mivaro.mobile.paysdk.kernel.password.retrieve_paypwd;

import android.os.Bundle;

import com.mivaro.mobile.paysdk.kernel.base.BaseActivity;
import com.mivaro.mobile.paysdk.kernel.password.model.FindPayPwdMethodBean;
import com.mivaro.mobile.paysdk.kernel.util.KeyboardUtil;
import com.mivaro.mobile.paysdk.kernel.util.ToastUtils;
import com.mivaro.mobile.paysdk.pay.common.net.ResultCallback;
import com.mivaro.mobile.paysdk.kernel.view.LoadingOverlay;

final class SmsVerifyResultCallback implements ResultCallback {
    final RetrievePwdSMSFragment fragment;

    SmsVerifyResultCallback(RetrievePwdSMSFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onResult(Object obj) {
        FindPayPwdMethodBean result = (FindPayPwdMethodBean) obj;
        LoadingOverlay.getInstance().dismiss();
        if (result != null && fragment.getActivity() != null && !fragment.isDetached() && !fragment.getActivity().isFinishing()) {
            if ("0000".equals(result.getResponseCode())) {
                // The same bundle is passed on, so the next fragment gets every key the SMS step
                // received, plus "idNo".
                Bundle smsArgs = fragment.getArguments();
                // findType is read and written back unchanged.
                fragment.findType = smsArgs.getString("findType");
                smsArgs.putString("idNo", fragment.getIdNo());
                smsArgs.putString("findType", fragment.findType);
                KeyboardUtil.hideKeyboard(fragment.getActivity());
                // The new fragment replaces this one and is registered under
                // MobilePayPwdSetFragment.TAG.
                MobilePayPwdSetFragment setPwdFragment = new MobilePayPwdSetFragment();
                setPwdFragment.setArguments(smsArgs);
                ((BaseActivity) fragment.getActivity()).replaceFragment(setPwdFragment, MobilePayPwdSetFragment.TAG, true);
                return;
            }
            ToastUtils.showToast(result.getResponseMsg());
            LoadingOverlay.getInstance().dismiss();
        }
    }
}
