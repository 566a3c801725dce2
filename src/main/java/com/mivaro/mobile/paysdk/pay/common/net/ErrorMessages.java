/*
 * Turns a request failure into the text shown to the user. The error's type picks a string
 * resource, server and auth failures add the HTTP status code, and a missing-login error yields an
 * empty message.
 */
package com.mivaro.mobile.paysdk.pay.common.net;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.NetworkResponse;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.mivaro.mobile.paysdk.pay.PayStringRes;
import com.mivaro.mobile.paysdk.pay.common.utils.ResourceHelper;
import com.mivaro.mobile.paysdk.pay.common.utils.log.EpaLog;

public class ErrorMessages {
    private static final String logTag = ErrorMessages.class.getSimpleName();

    public static String getErrorMessage(final Object oft) {
        String message = null;
        boolean isServerError = false;
        boolean isClientError = false;
        // In Volley, NoConnectionError is a subclass of NetworkError, so it must be tested first
        // to get its own message.
        if ((oft instanceof TimeoutError)) {
            message = ResourceHelper.getStringById(PayStringRes.timeoutError);
        } else if (oft instanceof NoConnectionError) {
            message = ResourceHelper.getStringById(PayStringRes.noConnectionError);
        } else if (oft instanceof NetworkError) {
            message = ResourceHelper.getStringById(PayStringRes.networkError);
        } else if (oft instanceof ParseError) {
            message = ResourceHelper.getStringById(PayStringRes.parseError);
        } else if ((oft instanceof ServerError)
                || (oft instanceof AuthFailureError)) {
            isServerError = true;
        } else if (oft instanceof NeedLogonError) {
            isClientError = true;
        } else {
            // Any other object, including one that is not a VolleyError, gets the unknown-error
            // text.
            message = ResourceHelper.getStringById(PayStringRes.unknownError);
        }
        if (isClientError) {
            EpaLog.logDebugLong(logTag,
                    "sdk cookie or session lose");
            // Set to an empty string rather than null when a login is needed.
            message = "";
        } else if (isServerError) {
            // The cast holds because only ServerError and AuthFailureError set isServerError, and
            // both are VolleyError subclasses.
            NetworkResponse response = ((VolleyError) oft).networkResponse;
            if (response != null) {
                // For example, a 500 response puts 500 into the serverErrorWithCode pattern; with
                // no response, the generic network-error text is used instead.
                message = String.format(ResourceHelper.getStringById(PayStringRes.serverErrorWithCode),
                        response.statusCode);
            } else {
                message = ResourceHelper.getStringById(PayStringRes.networkError);
            }
        }
        return message;
    }

}
