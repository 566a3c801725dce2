package com.mivaro.mobile.transfersdk.pay.common.net;

import com.android.volley.a_2;
import com.android.volley.ac;
import com.android.volley.ad;
import com.android.volley.ae;
import com.android.volley.m;
import com.android.volley.n;
import com.android.volley.o;
import com.android.volley.p;
import com.mivaro.mobile.transfersdk.pay.StringRes;
import com.mivaro.mobile.transfersdk.pay.common.utils.ResourceUtils;
import com.mivaro.mobile.transfersdk.pay.common.utils.log.AppLog;

public class VolleyErrorHelper
{
  private static final String tag = VolleyErrorHelper.class.getSimpleName();
  
  public static String getErrorMessage(Object error)
  {
    // Stays empty for NeedLogonError, so callers may receive an empty message.
    String message = "";
    // Order matters when types are subclasses of one another: the more specific checks must come
    // first.
    if ((error instanceof ad))
    {
      message = ResourceUtils.getString(StringRes.timeoutError);
    }
    else if ((error instanceof o))
    {
      message = ResourceUtils.getString(StringRes.noConnectionError);
    }
    else if ((error instanceof m))
    {
      message = ResourceUtils.getString(StringRes.networkError);
    }
    else if ((error instanceof p))
    {
      message = ResourceUtils.getString(StringRes.parseError);
    }
    else if (((error instanceof ac)) || ((error instanceof a_2)))
    {
      // The response is null when nothing came back, so the status code is shown only when it
      // exists.
      n networkResponse = ((ae)error).a;
      if (networkResponse != null) {
        message = String.format(ResourceUtils.getString(StringRes.serverErrorCode), new Object[] { Integer.valueOf(networkResponse.a) });
      } else {
        message = ResourceUtils.getString(StringRes.networkError);
      }
    }
    else if ((error instanceof NeedLogonError))
    {
      AppLog.logDebugWithTag(tag, "sdk cookie or session lose");
    }
    else
    {
      message = ResourceUtils.getString(StringRes.unknownError);
    }
    return message;
  }
}
