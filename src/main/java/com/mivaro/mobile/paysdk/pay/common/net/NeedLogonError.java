/*
 * Signals that a response carried a login or session-timeout header.
 */
package com.mivaro.mobile.paysdk.pay.common.net;

import com.android.volley.VolleyError;

public final class NeedLogonError extends VolleyError {
}
