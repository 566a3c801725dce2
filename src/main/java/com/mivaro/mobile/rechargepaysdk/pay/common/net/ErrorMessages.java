/*
 * Maps a Volley failure to the message text shown to the user, reading most texts from string
 * resources through ResourceUtils. Checks run in a fixed order and the first matching type wins.
 * Server and auth failures add the HTTP status code when a response exists, a NeedLogonError
 * yields an empty string, and anything else, null included, gets the unknown-error text.
 */
package com.mivaro.mobile.rechargepaysdk.pay.common.net;

import com.android.volley.AuthFailureError;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.NetworkError;
import com.android.volley.NetworkResponse;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.mivaro.mobile.rechargepaysdk.pay.StringRes;
import com.mivaro.mobile.rechargepaysdk.pay.common.util.ResourceUtils;
import com.mivaro.mobile.rechargepaysdk.pay.common.util.stats.Logger;

public class ErrorMessages {
    private static final String tag = ErrorMessages.class.getSimpleName();

    public static String getErrorMessage(Object error) {
        if (error instanceof TimeoutError) {
            return ResourceUtils.getString(StringRes.errorTimeout);
        }
        // In Volley NoConnectionError is a subclass of NetworkError, so this check has to come
        // first or it would get the generic network text.
        if (error instanceof NoConnectionError) {
            return ResourceUtils.getString(StringRes.errorNoConnection);
        }
        if (error instanceof NetworkError) {
            return ResourceUtils.getString(StringRes.errorNetwork);
        }
        if (error instanceof ParseError) {
            return ResourceUtils.getString(StringRes.errorParse);
        }
        boolean isServerError = (error instanceof ServerError) || (error instanceof AuthFailureError);
        if (isServerError) {
            // show the status code when the server answered
            NetworkResponse response = ((VolleyError) error).networkResponse;
            // Example: a ServerError with status 500 formats the errorServerCode text with 500;
            // with no networkResponse the generic network text is used instead.
            return response != null ? String.format(ResourceUtils.getString(StringRes.errorServerCode), new Object[]{Integer.valueOf(response.statusCode)}) : ResourceUtils.getString(StringRes.errorNetwork);
        }
        if (error instanceof NeedLogonError) {
            Logger.debugWithTag(tag, "sdk cookie or session lose");
            return "";
        }
        return ResourceUtils.getString(StringRes.errorUnknown);
    }
}
