/*
 * Maps a Volley error object to a localized user message. It picks a string resource by the
 * error's type and, for server and auth failures, inserts the HTTP status code.
 */
package com.mivaro.mobile.paysdk.kernel.network.http;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.NetworkResponse;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.mivaro.mobile.paysdk.kernel.StringRes;
import com.mivaro.mobile.paysdk.kernel.util.EpaLog;
import com.mivaro.mobile.paysdk.kernel.util.ResourceUtils;

/**
 * 网络异常信息
 */
public class ErrorMessageHelper {
    private static final String tag = ErrorMessageHelper.class.getSimpleName();

    public static String errorMessage(final Object resultOrError) {
        String errorMessage;
        // Branch order matters: NoConnectionError is a subclass of NetworkError in Volley, so it
        // must be tested before the broader NetworkError check, or it would get the generic
        // network text.
        if (resultOrError instanceof TimeoutError) {
            errorMessage = ResourceUtils.getString(StringRes.TIMEOUT_ERROR);
        } else if (resultOrError instanceof NoConnectionError) {
            errorMessage = ResourceUtils.getString(StringRes.NO_CONNECTION_ERROR);
        } else if (resultOrError instanceof NetworkError) {
            errorMessage = ResourceUtils.getString(StringRes.NETWORK_ERROR);
        } else if (resultOrError instanceof ParseError) {
            errorMessage = ResourceUtils.getString(StringRes.PARSE_ERROR);
        } else if (resultOrError instanceof ServerError
                || resultOrError instanceof AuthFailureError) {
            VolleyError ve = (VolleyError) resultOrError;
            NetworkResponse response = ve.networkResponse;
            // The status code comes from the attached response, e.g. a 500 reply yields the
            // HTTP_ERROR text formatted with 500; without a response the generic network message
            // is used.
            if (response != null) {
                errorMessage = String.format(
                        ResourceUtils.getString(StringRes.HTTP_ERROR),
                        response.statusCode);
            } else {
                errorMessage = ResourceUtils.getString(StringRes.NETWORK_ERROR);
            }
        } else if (resultOrError instanceof NeedLogonError) {
            // 用户cookie 过期
            EpaLog.logDebug(tag, "sdk cookie or session lose");
            errorMessage = "";
        } else {
            // Anything else, including null or a non-Volley object, falls through to the
            // unknown-error text.
            errorMessage = ResourceUtils.getString(StringRes.UNKNOWN_ERROR);
        }
        return errorMessage;
    }
}
