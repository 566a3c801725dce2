package com.mivaro.mobile.rechargepaysdk.pay.common.net;

import com.android.volley.a_2;
import com.android.volley.ac;
import com.android.volley.ad;
import com.android.volley.ae;
import com.android.volley.m;
import com.android.volley.n;
import com.android.volley.o;
import com.android.volley.p;
import com.mivaro.mobile.rechargepaysdk.pay.StringRes;
import com.mivaro.mobile.rechargepaysdk.pay.common.util.ResourceUtils;
import com.mivaro.mobile.rechargepaysdk.pay.common.util.stats.Logger2;

public class ErrorMessages {
    private static final String tag = ErrorMessages.class.getSimpleName();

    /**
     * The checks run in order, so the first matching type decides the message.
     */
    public static String getErrorMessage(Object obj) {
        if (obj instanceof ad) {
            return ResourceUtils.getString3(StringRes.errorTimeout);
        }
        if (obj instanceof o) {
            return ResourceUtils.getString3(StringRes.errorNoConnection);
        }
        if (obj instanceof m) {
            return ResourceUtils.getString3(StringRes.errorNetwork);
        }
        if (obj instanceof p) {
            return ResourceUtils.getString3(StringRes.errorParse);
        }
        boolean isServerError = (obj instanceof ac) || (obj instanceof a_2);
        if (isServerError) {
            // show the status code when the server answered
            n response = ((ae) obj).a;
            // Without a response, the generic network message is used instead of a status code.
            return response != null ? String.format(ResourceUtils.getString3(StringRes.errorServerCode), new Object[]{Integer.valueOf(response.a)}) : ResourceUtils.getString3(StringRes.errorNetwork);
        }
        if (obj instanceof NeedLogonError) {
            Logger2.debugWithTag(tag, "sdk cookie or session lose");
            // The empty text lets callers skip the toast for a login error.
            return "";
        }
        return ResourceUtils.getString3(StringRes.errorUnknown);
    }
}
