/*
 * Maps a Volley error to a localized message for the user.
 */
package com.mivaro.mobile.transfersdk.pay.common.net;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.NetworkResponse;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.mivaro.mobile.transfersdk.pay.StringRes;
import com.mivaro.mobile.transfersdk.pay.common.utils.ResourceUtils;
import com.mivaro.mobile.transfersdk.pay.common.utils.log.AppLog;

public class VolleyErrorHelper
{
  private static final String tag = VolleyErrorHelper.class.getSimpleName();
  
  /**
   * The checks run in a fixed order. NoConnectionError is a subclass of NetworkError, so it must
   * be tested first or its specific message would never appear. A NeedLogonError yields an empty
   * string. Null or any unmatched object yields the unknown-error message.
   */
  public static String getErrorMessage(Object error)
  {
    String message = "";
    if ((error instanceof TimeoutError))
    {
      message = ResourceUtils.getString(StringRes.timeoutError);
    }
    else if ((error instanceof NoConnectionError))
    {
      message = ResourceUtils.getString(StringRes.noConnectionError);
    }
    else if ((error instanceof NetworkError))
    {
      message = ResourceUtils.getString(StringRes.networkError);
    }
    else if ((error instanceof ParseError))
    {
      message = ResourceUtils.getString(StringRes.parseError);
    }
    else if (((error instanceof ServerError)) || ((error instanceof AuthFailureError)))
    {
      NetworkResponse networkResponse = ((VolleyError)error).networkResponse;
      if (networkResponse != null) {
        // The status code fills the server-error template. For example, a 500 response formats 500
        // into the string.
        message = String.format(ResourceUtils.getString(StringRes.serverErrorCode), new Object[] { Integer.valueOf(networkResponse.statusCode) });
      } else {
        // A server or auth failure with no response attached falls back to the generic network
        // message.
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
