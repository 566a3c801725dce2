package com.mivaro.mobile.transfersdk.pay.cashierpay.request;

import com.android.volley.ae;
import com.android.volley.y;
import com.mivaro.mobile.transfersdk.pay.common.net.NeedLogonError;
import com.mivaro.mobile.transfersdk.pay.common.net.NetErrorHelper;
import com.mivaro.mobile.transfersdk.pay.common.net.NetResultListener;
import com.mivaro.mobile.transfersdk.pay.common.utils.ToastUtils;
import com.mivaro.mobile.transfersdk.pay.common.utils.log.AppLog;

/**
 * Volley error callback for RequestSenderImpl requests. It tells the caller the request failed and
 * shows a toast to the user.
 */
final class RequestErrorListener implements y {
    final NetResultListener callback;
    final RequestSenderImpl owner;

    RequestErrorListener(RequestSenderImpl sender, NetResultListener callback) {
        this.owner = sender;
        this.callback = callback;
    }

    @Override
    public final void a(ae error) {
        AppLog.logDebug("mErrorListener");
        if (this.callback != null) {
            // The caller always gets null first, before the error type is checked, so callers
            // treat null as failure.
            this.callback.onResult(null);
        }
        // A NeedLogonError is only logged, with no toast; every other error shows a message from
        // NetErrorHelper.
        if (error instanceof NeedLogonError) {
            AppLog.logDebugWithTag("SdkScapNetHelper", "NeedLogonError:" + error.getMessage());
        } else {
            ToastUtils.show(NetErrorHelper.getErrorMessage(error));
        }
    }
}
