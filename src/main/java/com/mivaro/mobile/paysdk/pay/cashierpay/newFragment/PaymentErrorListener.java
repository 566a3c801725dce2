/*
 * PaymentResponseCallback passes this as the error listener of its restitution query. It shows a
 * toast with the error message. If the host activity is still available, it then opens the
 * password success page with the payment response's uuid and the handler fragment's state.
 */
package com.mivaro.mobile.paysdk.pay.cashierpay.newFragment;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.mivaro.mobile.paysdk.pay.cashierpay.model.pay.PaymentResponse;
import com.mivaro.mobile.paysdk.pay.common.net.ErrorMessages;
import com.mivaro.mobile.paysdk.pay.common.utils.ActivityUtils;
import com.mivaro.mobile.paysdk.pay.common.utils.ToastUtils;
import com.mivaro.mobile.paysdk.pay.password.verify.PwdResetFlow;

final class PaymentErrorListener implements Response.ErrorListener {
    final PaymentResponseCallback paymentCallback;
    final PaymentResponse response;

    PaymentErrorListener(
            PaymentResponseCallback paymentResponseCallback,
            PaymentResponse paymentResponse) {
        this.paymentCallback = paymentResponseCallback;
        this.response = paymentResponse;
    }

    @Override
    public final void onErrorResponse(VolleyError error) {
        ToastUtils.showToast(ErrorMessages.getErrorMessage(error));
        if (!ActivityUtils.isActivityUnavailable(
                paymentCallback.handlerFragment.getActivity(),
                paymentCallback.handlerFragment.hostFragment)) {
            PwdResetFlow flow = new PwdResetFlow();
            // pendingBundle and simplePassSelected are read from the handler fragment at this
            // point, so pendingBundle must be filled before the query starts, as
            // PaymentResponseCallback does.
            PwdResetFlow.openSuccessPage(
                    paymentCallback.handlerFragment.getActivity(),
                    response.getUuid(),
                    paymentCallback.handlerFragment.cashierResponse
                            .getSecurity().isIsFirstSimplePwd(),
                    paymentCallback.handlerFragment.simplePassSelected,
                    paymentCallback.handlerFragment.pendingBundle);
        }
    }
}
