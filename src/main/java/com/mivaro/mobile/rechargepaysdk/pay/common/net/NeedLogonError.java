package com.mivaro.mobile.rechargepaysdk.pay.common.net;

import com.android.volley.VolleyError;

// raised when the server asks for a new login
public final class NeedLogonError extends VolleyError {}
