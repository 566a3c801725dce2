package com.mivaro.mobile.paysdk.kernel.network.http;

import com.android.volley.VolleyError;

/**
 * sdk cookie 异常
 */
public final class NeedLogonError extends VolleyError {
}
