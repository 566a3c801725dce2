/*
 * Handles the reply to submitting the SMS code for a credit payment. After dismissing the loading
 * tip and checking that the fragment's activity is still usable, a "0000" reply ends the pay
 * session with the SUCCESS step. Any other code opens an error dialog tied to the SMS code input,
 * and a null reply shows a request-failed toast.
 */
package com.mivaro.mobile.paysdk.pay.cashierpay;

import com.mivaro.mobile.paysdk.pay.PayStringRes;
import com.mivaro.mobile.paysdk.pay.CashierStep;
import com.mivaro.mobile.paysdk.pay.common.net.ResultCallback;
import com.mivaro.mobile.paysdk.pay.common.net.response.PayResponse;
import com.mivaro.mobile.paysdk.pay.common.utils.ActivityUtils;
import com.mivaro.mobile.paysdk.pay.common.utils.ErrorDialogHelper;
import com.mivaro.mobile.paysdk.pay.common.utils.PayFlowHelper;
import com.mivaro.mobile.paysdk.pay.common.utils.ResourceHelper;
import com.mivaro.mobile.paysdk.pay.common.utils.ToastUtils;
import com.mivaro.mobile.paysdk.pay.common.view.FullScreenTip;

final class CreditSmsSendCallback implements ResultCallback {
    final CreditSmsFragment fragment;
    CreditSmsSendCallback(CreditSmsFragment creditSmsFragment) {
        fragment = creditSmsFragment;
    }
    @Override
    public final void onResult(Object result) {
        PayResponse payResponse = (PayResponse) result;
        FullScreenTip.getInstance().dismiss();
        if (!ActivityUtils.isActivityUnavailable(fragment.getActivity(),fragment)) {
            if (payResponse == null) {
                ToastUtils.showToast(ResourceHelper.getStringById(PayStringRes.request_failed));
            } else {
                if ("0000".equals(payResponse.getResponseCode())) {
                    PayFlowHelper.abortPaySession(CashierStep.SUCCESS);
                } else {
                    // Failures here use a dialog rather than a toast, and the session is not
                    // ended, so the user stays on the screen with the input.
                    new ErrorDialogHelper(fragment, fragment.baseActivity).showErrorDialogWithInput(payResponse.getResponseCode(),payResponse.getResponseMsg(),fragment.smsCodeInput);
                }
            }
        }
    }
}
