/*
 * Handles a failed request whose caller has no result callback. It first dismisses the tip held by
 * TipManager, then logs a NeedLogonError under CashierPayRequest's tag or toasts the message
 * VolleyErrorHelper derives for any other error.
 */
package com.mivaro.mobile.transfersdk.pay.cashierpay.request;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.mivaro.mobile.transfersdk.pay.common.net.NeedLogonError;
import com.mivaro.mobile.transfersdk.pay.common.net.VolleyErrorHelper;
import com.mivaro.mobile.transfersdk.pay.common.utils.ToastUtils;
import com.mivaro.mobile.transfersdk.pay.common.utils.log.AppLog;
import com.mivaro.mobile.transfersdk.pay.common.view.TipManager;

/**
 * Description:默认的请求失败时listener
 */
final class CashierErrorListener implements Response.ErrorListener {

    final CashierPayRequest owner;

    CashierErrorListener(CashierPayRequest owner) {
        this.owner = owner;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // Dismissal comes first so the tip is closed on both branches, including the login error
        // that shows no toast.
        TipManager.getInstance().dismiss();
        if (error instanceof NeedLogonError) {
            AppLog.logDebugWithTag(CashierPayRequest.TAG, "NeedLogonError:" + error.getMessage());
        } else {
            ToastUtils.show(VolleyErrorHelper.getErrorMessage(error));
        }
    }
}
