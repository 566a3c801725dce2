/*
 * Turns a failed Volley request into user feedback and, for most errors, a callback result. A
 * NeedLogonError is only logged under CashierPayRequest's tag. Any other error is shown as a toast
 * with the text VolleyErrorHelper gives. If a callback was given, the error is then wrapped in a
 * new CashierBean through setError and passed to callback.onResponse, so the caller gets failures
 * on the same path as successes.
 */
package com.mivaro.mobile.transfersdk.pay.cashierpay.request;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.mivaro.mobile.transfersdk.pay.common.net.NeedLogonError;
import com.mivaro.mobile.transfersdk.pay.common.net.ResponseCallback;
import com.mivaro.mobile.transfersdk.pay.common.net.VolleyErrorHelper;
import com.mivaro.mobile.transfersdk.pay.common.net.bean.CashierBean;
import com.mivaro.mobile.transfersdk.pay.common.utils.ToastUtils;
import com.mivaro.mobile.transfersdk.pay.common.utils.log.AppLog;

/**
 * Description:默认的请求失败时listener
 */
final class CashierCallbackErrorListener implements Response.ErrorListener {

    final CashierPayRequest owner;
    final ResponseCallback callback;

    CashierCallbackErrorListener(CashierPayRequest owner, ResponseCallback callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        if (error instanceof NeedLogonError) {
            AppLog.logDebugWithTag(CashierPayRequest.TAG, "NeedLogonError:" + error.getMessage());
        } else {
            ToastUtils.show(VolleyErrorHelper.getErrorMessage(error));
        }

        if (callback != null) {
            // A login error reaches neither the toast nor the callback, so the caller gets no
            // result for it here.
            if (!(error instanceof NeedLogonError)) {
                CashierBean cashierBean = new CashierBean();
                cashierBean.setError(error);
                callback.onResponse(cashierBean);
            }
        }
    }
}
