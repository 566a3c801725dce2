/*
 * Handles the server's answer to SMS code verification. The loading overlay is hidden on every
 * response, and nothing more happens once the fragment's activity is unusable. On success, the SMS
 * fragment's argument bundle is reused: the verified code and the activation phone number are
 * added, and the screen is replaced with the set-password fragment, with EppPhoneSMSFragment.TAG
 * passed to replaceFragment. On failure, the server's message goes to a dialog or a toast,
 * depending on its length.
 */
package com.mivaro.mobile.rechargepaysdk.pay.activation;

import android.os.Bundle;

import com.mivaro.mobile.rechargepaysdk.pay.StringRes;
import com.mivaro.mobile.rechargepaysdk.pay.common.CustomDialog;
import com.mivaro.mobile.rechargepaysdk.pay.common.net.ResponseCallback;
import com.mivaro.mobile.rechargepaysdk.pay.common.net.model.CashierBean;
import com.mivaro.mobile.rechargepaysdk.pay.common.util.ActivityAliveChecker;
import com.mivaro.mobile.rechargepaysdk.pay.common.util.ToastUtils;
import com.mivaro.mobile.rechargepaysdk.pay.common.view.TipOverlay;

final class SmsVerifyResponseListener implements ResponseCallback {
    final EppPhoneSMSFragment owner;

    SmsVerifyResponseListener(EppPhoneSMSFragment fragment) {
        owner = fragment;
    }

    @Override
    public final void onResponse(Object object) {
        CashierBean result = (CashierBean) object;
        TipOverlay.getInstance().dismiss();
        if (!ActivityAliveChecker.isActivityUnavailable(owner.getActivity(), owner)) {
            if (result.isSuccess()) { // go to setpassword fragment
                EppSetPasswordFragment fragment = new EppSetPasswordFragment();
                // This is the same bundle object, not a copy, so the SMS fragment's own arguments
                // also gain the code entry.
                Bundle bundle = owner.getArguments();
                // Stored under "code", which EppSetPasswordFragment reads and sends as smsCode.
                bundle.putString("code", owner.code);
                // Copied from the fragment's arguments field into the bundle handed to the next
                // screen.
                bundle.putString("activateMobileNo", owner.arguments.getString("activateMobileNo"));
                fragment.setArguments(bundle);
                owner.activity.replaceFragment(fragment, EppPhoneSMSFragment.TAG, true);
            } else if (result.getMessage() != null) {
                // long messages go to a dialog, short ones to a toast
                if (result.getMessage().length() > 15) {
                    Bundle bundle = new Bundle();
                    CustomDialog.setContent(bundle, result.getMessage());
                    CustomDialog.setLeftButtonText(bundle, StringRes.dialog_confirm);
                    // The dialog's only button just closes it, leaving the SMS screen where it
                    // was.
                    CustomDialog.setLeftClickListener(new SmsErrorDialogClickListener(this));
                    CustomDialog.showDialog(owner.getFragmentManager(), bundle);
                } else {
                    ToastUtils.showToast(result.getMessage());
                }
            }
        }
    }
}
