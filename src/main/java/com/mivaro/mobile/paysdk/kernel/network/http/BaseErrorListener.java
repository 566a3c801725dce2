/*
 * Volley error callback that first dismisses the shared loading overlay and then turns the error
 * into a toast. Subclasses inherit this behaviour and cannot change it, because onErrorResponse is
 * final.
 */
package com.mivaro.mobile.paysdk.kernel.network.http;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.mivaro.mobile.paysdk.kernel.util.EpaLog;
import com.mivaro.mobile.paysdk.kernel.util.ToastUtils;
import com.mivaro.mobile.paysdk.kernel.view.LoadingOverlay;

/**
 * <h3>Description:</h3> 异常失败回调
 */
public abstract class BaseErrorListener implements Response.ErrorListener {

    private static final String tag = BaseErrorListener.class
            .getSimpleName();

    /**
     * @param error the error reason in volley callback clause.
     */
    @Override
    public final void onErrorResponse(final VolleyError error) {
        LoadingOverlay.getInstance().dismiss();
        // A session-loss error is only logged, so the user sees no toast for it.
        if (error instanceof NeedLogonError) {
            EpaLog.logDebug(tag, "NeedLogonError:" + error.getMessage());
        } else {
            ToastUtils.showToast(ErrorMessageHelper.errorMessage(error));
        }
    }
}
