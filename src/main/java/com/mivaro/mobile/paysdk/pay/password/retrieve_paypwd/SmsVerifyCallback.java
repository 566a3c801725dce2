package com.mivaro.mobile.paysdk.pay.password.retrieve_paypwd;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.mivaro.mobile.paysdk.pay.common.BaseActivity;
import com.mivaro.mobile.paysdk.pay.common.net.ResultCallback;
import com.mivaro.mobile.paysdk.pay.common.utils.PayCommonUtils;
import com.mivaro.mobile.paysdk.pay.common.utils.ToastUtils;
import com.mivaro.mobile.paysdk.pay.common.view.FullScreenTip;
import com.mivaro.mobile.paysdk.pay.password.MobilePayPwdSetFragment;
import com.mivaro.mobile.paysdk.pay.password.response.PwdSetResponse;
import com.mivaro.mobile.paysdk.pay.password.verify.PwdResetFlow;

/**
 * Handles the SMS verification reply; on code "0000" it moves on to the password-set screen with
 * the fragment's arguments.
 */
final class SmsVerifyCallback implements ResultCallback {
    final RetrievePwdSMSFragment fragment;

    SmsVerifyCallback(RetrievePwdSMSFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onResult(Object obj) {
        PwdSetResponse pwdsetresponse = (PwdSetResponse)obj;
        FullScreenTip.getInstance().dismiss();
        // Responses arriving after the fragment is detached or its activity is finishing are
        // dropped, so no fragment is added to a dead activity.
        if(pwdsetresponse != null && fragment.getActivity() != null && !fragment.isDetached() && !fragment.getActivity().isFinishing())
            if("0000".equals(pwdsetresponse.getCode())) {
                // The same arguments bundle is reused and extended with the entered ID number and
                // find type before being handed to the next fragment.
                obj = fragment.getArguments();
                fragment.findType = ((Bundle) (obj)).getString("findType");
                ((Bundle) (obj)).putString("idNo", fragment.getInputText());
                ((Bundle) (obj)).putString("findType", fragment.findType);
                PayCommonUtils.hideKeyboard(fragment.getActivity());
                new PwdResetFlow();
                FragmentActivity activity = fragment.getActivity();
                MobilePayPwdSetFragment pwdSetFragment = new MobilePayPwdSetFragment();
                pwdSetFragment.setArguments((Bundle) (obj));
                ((BaseActivity) activity).replaceFragment(pwdSetFragment, MobilePayPwdSetFragment.TAG, true);
            } else {
                ToastUtils.showToast(pwdsetresponse.getMessage());
                FullScreenTip.getInstance().dismiss();
            }
    }
}
