/*
 * Volley error callback for AdvancedAuthActivity: turns the failure into short network text, shows
 * it with the activity's static showErrorMessage, and only then closes the shared progress dialog.
 */
package com.mivaro.mobile.epa.advancedauth.ui;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.mivaro.mobile.epa.advancedauth.View.ProgressBarDialog;

final class AdvancedAuthErrorListener implements Response.ErrorListener {
    final AdvancedAuthActivity activity;

    AdvancedAuthErrorListener(AdvancedAuthActivity advancedAuthActivity) {
        this.activity = advancedAuthActivity;
    }

    @Override // com.android.volley.Response.ErrorListener
    public final void onErrorResponse(VolleyError error) {
        AdvancedAuthActivity.showErrorMessage(this.activity, AdvancedAuthUrls.getErrorMessage(error));
        ProgressBarDialog.dismissDialog();
    }
}
