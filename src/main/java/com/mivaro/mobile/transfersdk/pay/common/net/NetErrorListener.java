/*
 * Shared Volley error handler that dismisses the tip dialog, then either logs a need-logon error
 * or shows a localized toast for any other error.
 */
package com.mivaro.mobile.transfersdk.pay.common.net;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.mivaro.mobile.transfersdk.pay.common.utils.ToastUtils;
import com.mivaro.mobile.transfersdk.pay.common.utils.log.AppLog;
import com.mivaro.mobile.transfersdk.pay.common.view.TipManager;

public abstract class NetErrorListener
  implements Response.ErrorListener
{
  private static final String tag = NetErrorListener.class.getSimpleName();
  
  @Override
  public final void onErrorResponse(VolleyError error)
  {
    // This runs before the error type is checked, so the tip is dismissed on every error.
    TipManager.getInstance().dismiss();
    if ((error instanceof NeedLogonError)) {
      // No toast here, because FormRequest has already finished the flow with a need-logon result.
      AppLog.logDebugWithTag(tag, "NeedLogonError:" + error.getMessage());
    } else {
      ToastUtils.show(VolleyErrorHelper.getErrorMessage(error));
    }
  }
}
