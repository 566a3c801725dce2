/*
 * Handles a failed cashier request only on screen: it closes the full-screen tip and shows a toast
 * with the message from ErrorMessages. No result callback is invoked, so the caller learns of the
 * failure only through these side effects.
 */
package com.mivaro.mobile.paysdk.pay.cashierpay.request;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.mivaro.mobile.paysdk.pay.common.net.ErrorMessages;
import com.mivaro.mobile.paysdk.pay.common.net.NeedLogonError;
import com.mivaro.mobile.paysdk.pay.common.utils.ToastUtils;
import com.mivaro.mobile.paysdk.pay.common.utils.log.EpaLog;
import com.mivaro.mobile.paysdk.pay.common.view.FullScreenTip;

final class CashierErrorListener implements Response.ErrorListener {
   final PaymentRequest owner;

    /**
     * @param owner PaymentRequest request
     */
    CashierErrorListener(PaymentRequest owner) {
        this.owner = owner;
    }

    @Override
    public final void onErrorResponse(VolleyError error) {
        EpaLog.logDebug("mErrorListener");
        FullScreenTip.getInstance().dismiss();
        // A NeedLogonError is only logged under PaymentRequest.TAG, with no toast.
        if (error instanceof NeedLogonError) {
            EpaLog.logDebugLong(PaymentRequest.TAG, "NeedLogonError:" + error.getMessage());
        } else {
            ToastUtils.showToast(ErrorMessages.getErrorMessage(error));
        }
    }
}
