/*
 * Handles the reply to the SMS code validation of EppPhoneSMSFragment. After dismissing the tip,
 * and only while the fragment is usable, success opens EppSetPasswordFragment with the entered
 * code and activation phone number. Failure shows the server message as a dialog or a toast.
 */
package com.mivaro.mobile.transfersdk.pay.activation;

import android.os.Bundle;

import com.mivaro.mobile.transfersdk.pay.StringRes;
import com.mivaro.mobile.transfersdk.pay.common.CustomDialog;
import com.mivaro.mobile.transfersdk.pay.common.net.ResponseCallback;
import com.mivaro.mobile.transfersdk.pay.common.net.bean.CashierBean;
import com.mivaro.mobile.transfersdk.pay.common.utils.ActivityChecker;
import com.mivaro.mobile.transfersdk.pay.common.utils.ToastUtils;
import com.mivaro.mobile.transfersdk.pay.common.view.TipManager;

/**
 * Listener for sms validate response
 */
final class SmsValidateResponseHandler implements ResponseCallback {

    final EppPhoneSMSFragment smsFragment;

    SmsValidateResponseHandler(EppPhoneSMSFragment fragment) {
        this.smsFragment = fragment;
    }

    // Accessor constructor; the byte argument is ignored.
    SmsValidateResponseHandler(EppPhoneSMSFragment fragment, byte ignored) {
        this(fragment);
    }

    @Override
    public final void onResponse(Object body) {
        CashierBean result = (CashierBean) body;

        TipManager.getInstance().dismiss();

        if (!ActivityChecker.isUnavailable(smsFragment.getActivity(), smsFragment)) {
            if (result.isSuccess()) {
                EppSetPasswordFragment passwordFragment = new EppSetPasswordFragment();
                // The fragment's argument bundle is extended and passed on, so the password screen
                // keeps every earlier argument plus the code typed here.
                Bundle bundle = smsFragment.getArguments();
                bundle.putString("code", smsFragment.smsCode);
                // activateMobileNo is read from the fragment's arguments field, not from a phone
                // field as in BindPhoneResponseHandler.
                bundle.putString("activateMobileNo", smsFragment.arguments.getString("activateMobileNo"));
                passwordFragment.setArguments(bundle);
                smsFragment.activity.addFragment(passwordFragment, EppSetPasswordFragment.TAG);
            } else {
                if (result.getMessage() != null) {
                    // A message of 16 or more characters opens a dialog with one right button, 15
                    // or fewer shows a toast, and a null message shows nothing.
                    if (result.getMessage().length() > 15) {
                        Bundle bundle = new Bundle();
                        CustomDialog.setContent(bundle, result.getMessage());
                        CustomDialog.setRightButtonTextRes(bundle, StringRes.dialogRightButton);
                        CustomDialog.setRightClickListener(new SmsValidateDialogListener(this));
                        CustomDialog.showDialog(smsFragment.getFragmentManager(), bundle);
                    } else {
                        ToastUtils.show(result.getMessage());
                    }
                }
            }
        }
    }
}
