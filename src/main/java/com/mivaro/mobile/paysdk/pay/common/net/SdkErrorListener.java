/*
 * Base error listener for requests: it hides the full-screen tip, then either shows a toast with
 * the mapped error text or, when a login is needed, only logs.
 */
package com.mivaro.mobile.paysdk.pay.common.net;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.mivaro.mobile.paysdk.pay.common.utils.ToastUtils;
import com.mivaro.mobile.paysdk.pay.common.utils.log.EpaLog;
import com.mivaro.mobile.paysdk.pay.common.view.FullScreenTip;

/**
 * onErrorResponse is final, so subclasses cannot change this handling.
 */
public abstract class SdkErrorListener implements Response.ErrorListener {
    private static final String logTag = SdkErrorListener.class.getSimpleName();

    /**
     * the error callback to deal with volley web request.
     */
    @Override
    public final void onErrorResponse(VolleyError error) {
        FullScreenTip.getInstance().dismiss();
        if (error instanceof NeedLogonError) {
            EpaLog.logDebugLong(logTag, "NeedLogonError:" + error.getMessage()) ;
        } else {
            // NeedLogonError is kept out of this branch because ErrorMessages maps it to an empty
            // string.
            ToastUtils.showToast(ErrorMessages.getErrorMessage(error));
        }
    }

}
