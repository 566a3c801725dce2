/*
 * Handles the server reply to the set-password request of EppSetPasswordFragment. After dismissing
 * the tip, and only while the fragment is usable, a response code of "0000" marks the session
 * activated, stores the phone, ID number and name from the fragment arguments, and finishes with
 * success. Any other code shows a one-button dialog with the server message.
 */
package com.mivaro.mobile.transfersdk.pay.activation;

import android.os.Bundle;

import com.mivaro.mobile.transfersdk.pay.PayResult;
import com.mivaro.mobile.transfersdk.pay.PaySession;
import com.mivaro.mobile.transfersdk.pay.StringRes;
import com.mivaro.mobile.transfersdk.pay.common.CustomDialog;
import com.mivaro.mobile.transfersdk.pay.common.net.ResponseCallback;
import com.mivaro.mobile.transfersdk.pay.common.net.bean.CashierBean;
import com.mivaro.mobile.transfersdk.pay.common.utils.ActivityChecker;
import com.mivaro.mobile.transfersdk.pay.common.utils.ResourceUtils;
import com.mivaro.mobile.transfersdk.pay.common.utils.ToastUtils;
import com.mivaro.mobile.transfersdk.pay.common.view.TipManager;

/**
 * Listener for set password response
 */
final class SetPasswordResponseHandler implements ResponseCallback {

    final EppSetPasswordFragment passwordFragment;

    SetPasswordResponseHandler(EppSetPasswordFragment fragment) {
        this.passwordFragment = fragment;
    }

    // Accessor constructor; the byte argument is ignored.
    SetPasswordResponseHandler(EppSetPasswordFragment fragment, byte ignored) {
        this(fragment);
    }

    @Override
    public final void onResponse(Object body) {
        CashierBean result = (CashierBean) body;

        TipManager.getInstance().dismiss();

        // If the activity or fragment is no longer available, the reply is dropped once the tip is
        // closed, so no toast, session change or dialog happens.
        if (!ActivityChecker.isUnavailable(passwordFragment.getActivity(), passwordFragment)) {
            // Success is judged by the literal response code and not by isSuccess(), unlike the
            // other response handlers here.
            if ("0000".equals(result.getResponseCode())) {
                ToastUtils.show(ResourceUtils.getString(StringRes.activateSuccessTip));
                PaySession.getInstance().setActivated();
                // The session values come from the fragment's args under the keys mobileNo, certNo
                // and cardHolderName; a missing key yields null.
                PaySession.getInstance().setBindingCellPhone(passwordFragment.args.getString("mobileNo"));
                PaySession.getInstance().setIdCardNum(passwordFragment.args.getString("certNo"));
                PaySession.getInstance().setUserName(passwordFragment.args.getString("cardHolderName"));
                com.mivaro.mobile.transfersdk.pay.common.utils.ResultNavigator.finishWithResult(
                        PayResult.SUCCESS);
            } else {
                Bundle bundle = new Bundle();
                CustomDialog.setLeftButtonTextRes(bundle, StringRes.dialogLeftButton);
                CustomDialog.setContent(bundle, result.getResponseMsg());
                CustomDialog.setLeftClickListener(new SetPasswordDialogListener(this));
                CustomDialog.showDialog(passwordFragment.getFragmentManager(), bundle);
            }
        }
    }
}
