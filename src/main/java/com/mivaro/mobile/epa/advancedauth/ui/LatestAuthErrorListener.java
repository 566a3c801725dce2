/*
 * Volley error callback for LatestAdvancedAuthActivity: closes the progress dialog, then shows the
 * network error text as a short toast directly on that activity rather than through a handler
 * message.
 */
package com.mivaro.mobile.epa.advancedauth.ui;

import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.mivaro.mobile.epa.advancedauth.View.ProgressBarDialog;

final class LatestAuthErrorListener implements Response.ErrorListener {
    final LatestAdvancedAuthActivity activity;

    LatestAuthErrorListener(LatestAdvancedAuthActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onErrorResponse(VolleyError error) {
        ProgressBarDialog.dismissDialog();
        Toast.makeText(this.activity, AdvancedAuthUrls.getErrorMessage(error), Toast.LENGTH_SHORT).show();
    }
}
