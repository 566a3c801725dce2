/*
 * Error callback with an empty body: a failed request leaves the progress dialog, messages and
 * activity state untouched.
 */
package com.mivaro.mobile.epa.advancedauth.ui;

import com.android.volley.Response;
import com.android.volley.VolleyError;

final class NoOpErrorListener implements Response.ErrorListener {
    final AdvancedAuthActivity activity;

    NoOpErrorListener(AdvancedAuthActivity advancedAuthActivity) {
        this.activity = advancedAuthActivity;
    }

    @Override // com.android.volley.Response.ErrorListener
    public final void onErrorResponse(VolleyError error) {
    }
}
