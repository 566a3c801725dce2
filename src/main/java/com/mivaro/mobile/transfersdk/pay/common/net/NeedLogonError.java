/*
 * Signals a response carrying a login-required header. It carries no extra data.
 */
package com.mivaro.mobile.transfersdk.pay.common.net;

import com.android.volley.VolleyError;

public final class NeedLogonError
  extends VolleyError
{}
