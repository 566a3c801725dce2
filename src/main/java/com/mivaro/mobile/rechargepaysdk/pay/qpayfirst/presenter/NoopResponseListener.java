/*
 * Success listener that ignores the reply; PayCardApi uses it for cancelContract, whose result
 * gets no further handling.
 */
package com.mivaro.mobile.rechargepaysdk.pay.qpayfirst.presenter;

import com.android.volley.Response;

final class NoopResponseListener implements Response.Listener {
    final PayCardApi api;

    NoopResponseListener(final PayCardApi api) {
        this.api = api;
    }

    @SuppressWarnings("unchecked")
    @Override
    public final void onResponse(final Object bean) {
        // no-op
    }
}
