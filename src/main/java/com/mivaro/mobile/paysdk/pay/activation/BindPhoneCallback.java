/*
 * Handles the server reply to the bind-phone code check: it clears the loading tip and, if the
 * screen is still usable, either moves on to password setup or reports the error. The reply is
 * cast to PayResponse, so the request must deliver that type.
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

final class BindPhoneCallback implements ResultCallback {
    final EppBindPhoneFragment fragment;

    BindPhoneCallback(EppBindPhoneFragment eppBindPhoneFragment) {
        fragment = eppBindPhoneFragment;
    }

    @Override
    public final void onResult(Object data) {
        PayResponse result = (PayResponse) data;
        FullScreenTip.getInstance().dismiss();
        // Nothing after the tip is dismissed runs once the activity or fragment is gone, so a late
        // reply cannot touch dead views.
        if (!ActivityUtils.isActivityUnavailable(fragment.getActivity(), fragment)) {
            if (result.isSuccess()) {
                EppSetPasswordFragment epa = new EppSetPasswordFragment();
                // The bind fragment's own argument bundle is extended and reused, so the password
                // fragment also keeps every extra the activity passed in.
                Bundle arguments = fragment.getArguments();
                arguments.putString("code", fragment.code);
                arguments.putString("activateMobileNo", fragment.phoneNo);
                epa.setArguments(arguments);
                fragment.activity.replaceFragment(epa, EppSetPasswordFragment.TAG, true);
            } else {
                if (result.getErrorMessage() != null) {
                    // Long messages go in a dialog and short ones in a toast: a 16-character
                    // message gets the dialog, a 15-character one the toast. A null message shows
                    // nothing.
                    if (result.getErrorMessage().length() > 15) {
                        Bundle args = new Bundle();
                        CustomDialog.setContent(args, result.getErrorMessage());
                        CustomDialog.setRightButtonText(args, PayStringRes.errorDialogButton);
                        CustomDialog.setRightListener(new ErrorDialogListener(this));
                        CustomDialog.showDialog(fragment.getFragmentManager(), args);
                    } else {
                        ToastUtils.showToast(result.getErrorMessage());
                    }
                }
            }
        }
    }
}
