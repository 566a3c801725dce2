package com.mivaro.mobile.paysdk.pay.common.net;

import com.android.volley.ac;
import com.android.volley.ad;
import com.android.volley.ae;
import com.android.volley.m;
import com.android.volley.n;
import com.android.volley.o;
import com.android.volley.p;
import com.mivaro.mobile.paysdk.pay.PayStringRes;
import com.mivaro.mobile.paysdk.pay.common.utils.ResourceHelper;
import com.mivaro.mobile.paysdk.pay.common.utils.log.EpaLog;

public class ErrorMessages {
    private static final String logTag = ErrorMessages.class.getSimpleName();

    /**
     * Returns null only if ResourceHelper does; the login error gives "". The order of the
     * instanceof checks matters wherever one error type extends another.
     */
    public static String getErrorMessage(final Object oft) {
        String message = null;
        boolean isServerError = false;
        boolean isClientError = false;
        if ((oft instanceof ad)) {
            message = ResourceHelper.getStringById(PayStringRes.timeoutError);
        } else if (oft instanceof o) {
            message = ResourceHelper.getStringById(PayStringRes.noConnectionError);
        } else if (oft instanceof m) {
            message = ResourceHelper.getStringById(PayStringRes.networkError);
        } else if (oft instanceof p) {
            message = ResourceHelper.getStringById(PayStringRes.parseError);
        } else if ((oft instanceof ac)
                || (oft instanceof com.android.volley.a_2)) {
            isServerError = true;
        } else if (oft instanceof NeedLogonError) {
            isClientError = true;
        } else {
            message = ResourceHelper.getStringById(PayStringRes.unknownError);
        }
        if (isClientError) {
            EpaLog.logDebugLong(logTag,
                    "sdk cookie or session lose");
            message = "";
        } else if (isServerError) {
            // Server errors carry the network response; when it is present, its first field is
            // placed into the message format, and when it is absent a generic network message is
            // shown instead.
            n response = ((ae) oft).a;
            if (response != null) {
                message = String.format(ResourceHelper.getStringById(PayStringRes.serverErrorWithCode),
                        response.a);
            } else {
                message = ResourceHelper.getStringById(PayStringRes.networkError);
            }
        }
        return message;
    }

}
