/*
 * Handles network errors of the quick-pay order request. It closes the tip shown by TipManager,
 * shows the error to the user as a toast unless it is a NeedLogonError, and wraps any other error
 * in a new CashierBean for the callback. The callback is fixed when the listener is built, so it
 * is whichever callback QuickPayRequest held at that moment.
 */
package com.mivaro.mobile.transfersdk.pay.qpayfirst.request;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.mivaro.mobile.transfersdk.pay.common.net.NeedLogonError;
import com.mivaro.mobile.transfersdk.pay.common.net.ResponseCallback;
import com.mivaro.mobile.transfersdk.pay.common.net.VolleyErrorHelper;
import com.mivaro.mobile.transfersdk.pay.common.net.bean.CashierBean;
import com.mivaro.mobile.transfersdk.pay.common.utils.ToastUtils;
import com.mivaro.mobile.transfersdk.pay.common.utils.log.AppLog;
import com.mivaro.mobile.transfersdk.pay.common.view.TipManager;

/**
 * 错误监听
 */
final class ErrorListener implements Response.ErrorListener {

    /**
     * 快捷支付请求
     */
    final QuickPayRequest request;

    /**
     * 回调
     */
    final ResponseCallback callback;

    /**
     * 构造方法
     * @param aRequest 刷卡支付请求
     * @param aCallback 回调接口
     */
    ErrorListener(final QuickPayRequest aRequest, 
            final ResponseCallback aCallback) {
        this.request = aRequest;
        this.callback = aCallback;
    }

    @Override
    public final void onErrorResponse(final VolleyError error) {
        AppLog.logDebug("mErrorListener");

        TipManager.getInstance().dismiss();

        // A NeedLogonError is only logged: it gets no toast, and the callback below is skipped as
        // well.
        if (error instanceof NeedLogonError) {
            String errorMessage = error.getMessage();
            AppLog.logDebugWithTag(QuickPayRequest.TAG, "NeedLogonError:" + errorMessage);
        } else {
            ToastUtils.show(VolleyErrorHelper.getErrorMessage(error));
        }

        if (this.callback != null) {
            if (!(error instanceof NeedLogonError)) {
                // The fresh bean carries the error instead of response data, so callers can tell a
                // failure apart from a server reply by checking it.
                CashierBean cashierBean = new CashierBean();
                cashierBean.setError(error);
                this.callback.onResponse(cashierBean);
            }
        }
    }

}
