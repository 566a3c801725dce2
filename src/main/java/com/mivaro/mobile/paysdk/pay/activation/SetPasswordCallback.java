/*
 * Handles the reply to the set-payment-password request that completes activation. The loading tip
 * is dismissed first, and nothing else happens once the fragment's activity is gone. Success is
 * judged by response code "0000" rather than by isSuccess(). On success it marks the session
 * activated, copies mobileNo, certNo and cardHolderName from the fragment's arguments into
 * CashierSession, then ends the pay flow with SUCCESS. Any other code shows the server message in
 * a dialog with a single confirm button.
 */
package com.mivaro.mobile.paysdk.pay.activation;

import android.os.Bundle;

import com.mivaro.mobile.paysdk.pay.PayStringRes;
import com.mivaro.mobile.paysdk.pay.CashierSession;
import com.mivaro.mobile.paysdk.pay.CashierStep;
import com.mivaro.mobile.paysdk.pay.common.CustomDialog;
import com.mivaro.mobile.paysdk.pay.common.net.ResultCallback;
import com.mivaro.mobile.paysdk.pay.common.net.response.PayResponse;
import com.mivaro.mobile.paysdk.pay.common.utils.ActivityUtils;
import com.mivaro.mobile.paysdk.pay.common.utils.PayFlowHelper;
import com.mivaro.mobile.paysdk.pay.common.utils.ResourceHelper;
import com.mivaro.mobile.paysdk.pay.common.utils.ToastUtils;
import com.mivaro.mobile.paysdk.pay.common.view.FullScreenTip;

/**
 * 设置消费密码
 */
final class SetPasswordCallback implements ResultCallback {

    final EppSetPasswordFragment fragment;

    SetPasswordCallback(EppSetPasswordFragment param) {
        fragment = param;
    }

    @Override
    public final void onResult(Object obj) {
        PayResponse resp = (PayResponse) obj;
        FullScreenTip.getInstance().dismiss();
        if (!ActivityUtils.isActivityUnavailable(fragment.getActivity(), fragment)) {
            if ("0000".equals(resp.getResponseCode())) {
                ToastUtils.showToast(ResourceHelper.getStringById(PayStringRes.activation_success));
                CashierSession.getInstance().markActivated();
                // These keys must already be in the fragment's arguments, because Bundle.getString
                // returns null for a missing key and that null is stored in the session.
                CashierSession.getInstance().setBindingCellPhone(fragment.arguments.getString("mobileNo"));
                CashierSession.getInstance().setIdCardNum(fragment.arguments.getString("certNo"));
                CashierSession.getInstance().setUserName(fragment.arguments.getString("cardHolderName"));
                PayFlowHelper.abortPaySession(CashierStep.SUCCESS);
            } else {
                Bundle bundle = new Bundle();
                CustomDialog.setLeftButtonText(bundle, PayStringRes.dialog_confirm);
                CustomDialog.setContent(bundle, resp.getResponseMsg());
                CustomDialog.setLeftListener(new SetPasswordDialogClickListener(this));
                CustomDialog.showDialog(fragment.getFragmentManager(), bundle);
            }
        }
    }

}
