/*
 * Error listener that sendRequestByType attaches to the SMS send call: it hides the TipOverlay for
 * every error, NeedLogonError included, then logs a NeedLogonError or shows any other error's
 * message as a toast, and since it holds no callback the caller is never told about the failure.
 */
package com.mivaro.mobile.rechargepaysdk.pay.common.net.listener;

import com.android.volley.VolleyError;
import com.android.volley.Response;
import com.mivaro.mobile.rechargepaysdk.pay.common.net.ErrorMessages;
import com.mivaro.mobile.rechargepaysdk.pay.common.net.NeedLogonError;
import com.mivaro.mobile.rechargepaysdk.pay.common.util.ToastUtils;
import com.mivaro.mobile.rechargepaysdk.pay.common.util.stats.Logger;
import com.mivaro.mobile.rechargepaysdk.pay.common.view.TipOverlay;

final class LogonErrorListener implements Response.ErrorListener {
    final CashierRequester owner;

    LogonErrorListener(CashierRequester cashierRequester) {
        this.owner = cashierRequester;
    }

    @Override
    public final void onErrorResponse(VolleyError error) {
        TipOverlay.getInstance().dismiss();
        if (error instanceof NeedLogonError) {
            Logger.debugWithTag(CashierRequester.tag, "NeedLogonError:" + error.getMessage());
        } else {
            ToastUtils.showToast(ErrorMessages.getErrorMessage(error));
        }
    }
}
