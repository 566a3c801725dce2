/*
 * Handles the reply to the SMS verification step. On success it stores the entered value in the
 * fragment's arguments and moves to the set-password screen with them. On failure it shows the
 * server's message.
 */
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

final class SmsVerifyCallback implements ResultCallback {
    final RetrievePwdSMSFragment fragment;

    SmsVerifyCallback(RetrievePwdSMSFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onResult(Object obj) {
        PwdSetResponse response = (PwdSetResponse)obj;
        // The overlay is dismissed first. A null response, a missing or finishing activity, or a
        // detached fragment then returns without further UI work.
        FullScreenTip.getInstance().dismiss();
        if(response != null && fragment.getActivity() != null && !fragment.isDetached() && !fragment.getActivity().isFinishing())
            if("0000".equals(response.getCode())) {
                Bundle args = fragment.getArguments();
                // findType is read from the arguments and written back unchanged. This also keeps
                // a copy in the fragment.
                fragment.findType = args.getString("findType");
                // The same Bundle object is handed to the next fragment below, so the value stored
                // under "idNo" reaches MobilePayPwdSetFragment.
                args.putString("idNo", fragment.getInputText());
                args.putString("findType", fragment.findType);
                // The keyboard is hidden before the fragment is swapped.
                PayCommonUtils.hideKeyboard(fragment.getActivity());
                new PwdResetFlow();
                FragmentActivity activity = fragment.getActivity();
                MobilePayPwdSetFragment pwdSetFragment = new MobilePayPwdSetFragment();
                // The host activity must be a BaseActivity for the cast below. replaceFragment is
                // called with the new fragment's TAG and true.
                pwdSetFragment.setArguments(args);
                ((BaseActivity) activity).replaceFragment(pwdSetFragment, MobilePayPwdSetFragment.TAG, true);
            } else {
                ToastUtils.showToast(response.getMessage());
                // The overlay was already dismissed above, so this second dismiss repeats that
                // call.
                FullScreenTip.getInstance().dismiss();
            }
    }
}
