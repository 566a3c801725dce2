/*
 * Reports failed Volley requests to the user: a NeedLogonError is only logged, since
 * JsonResponseRequest has already ended the payment with NEEDLOGON when it raises one, while any
 * other error hides the TipOverlay and shows the ErrorMessages text as a toast.
 */
package com.mivaro.mobile.rechargepaysdk.pay.common.net;

import com.android.volley.VolleyError;
import com.android.volley.Response;
import com.mivaro.mobile.rechargepaysdk.pay.common.util.ToastUtils;
import com.mivaro.mobile.rechargepaysdk.pay.common.util.stats.Logger;
import com.mivaro.mobile.rechargepaysdk.pay.common.view.TipOverlay;

public abstract class BaseErrorHandler implements Response.ErrorListener {
    private static final String tag = BaseErrorHandler.class.getSimpleName();

    @Override
    public final void onErrorResponse(VolleyError error) {
        if (error instanceof NeedLogonError) {
            Logger.debugWithTag(tag, "NeedLogonError:" + error.getMessage());
        } else {
            TipOverlay.getInstance().dismiss();
            ToastUtils.showToast(ErrorMessages.getErrorMessage(error));
        }
    }
}
