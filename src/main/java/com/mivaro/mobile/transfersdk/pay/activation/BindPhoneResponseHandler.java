/*
 * Handles the server reply to a bind-phone request from EppBindPhoneFragment. It first dismisses
 * the tip, then, only while the fragment is still usable, either opens EppSetPasswordFragment or
 * reports the failure message as a dialog or a toast.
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
 * Listener for bind phone response
 */
final class BindPhoneResponseHandler implements ResponseCallback {

    final EppBindPhoneFragment bindPhoneFragment;

    BindPhoneResponseHandler(EppBindPhoneFragment fragment) {
        this.bindPhoneFragment = fragment;
    }

    // Accessor constructor; the byte argument is ignored.
    BindPhoneResponseHandler(EppBindPhoneFragment fragment, byte ignored) {
        this(fragment);
    }

    @Override
    public final void onResponse(Object body) {
        CashierBean result = (CashierBean) body;

        // The tip is dismissed before the availability check, so it closes even when the fragment
        // has been detached.
        TipManager.getInstance().dismiss();

        if (!ActivityChecker.isUnavailable(bindPhoneFragment.getActivity(), bindPhoneFragment)) {
            if (result.isSuccess()) {
                EppSetPasswordFragment passwordFragment = new EppSetPasswordFragment();
                // The fragment's own argument bundle is extended and passed on, so the password
                // screen gets the earlier arguments plus the SMS code and phone number entered
                // here.
                Bundle bundle = bindPhoneFragment.getArguments();
                bundle.putString("code", bindPhoneFragment.smsCode);
                bundle.putString("activateMobileNo", bindPhoneFragment.phoneNo);
                passwordFragment.setArguments(bundle);
                bindPhoneFragment.activity.addFragment(passwordFragment, EppSetPasswordFragment.TAG);
            } else {
                if (result.getMessage() != null) {
                    // Messages longer than 15 characters go to a dialog and shorter ones to a
                    // toast, so a 20-character message opens the dialog; a null message shows
                    // nothing.
                    if (result.getMessage().length() > 15) {
                        Bundle bundle = new Bundle();
                        CustomDialog.setContent(bundle, result.getMessage());
                        CustomDialog.setRightButtonTextRes(bundle, StringRes.dialogRightButton);
                        CustomDialog.setRightClickListener(new BindPhoneDialogListener(this));
                        CustomDialog.showDialog(bindPhoneFragment.getFragmentManager(), bundle);
                    } else {
                        ToastUtils.show(result.getMessage());
                    }
                }
            }
        }
    }
}
