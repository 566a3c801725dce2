/*
 * Handles a failed ID upload by showing the message AdvancedAuthUrls builds from the Volley error
 * and closing the progress dialog. The activity stays open, so the user can submit again.
 */
package com.mivaro.mobile.epa.advancedauth.ui;

import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.mivaro.mobile.epa.advancedauth.View.ProgressBarDialog;

final class UploadErrorListener implements Response.ErrorListener {

    UploadErrorListener(LatestAdvancedAuthActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onErrorResponse(VolleyError error) {
        Toast.makeText(activity, AdvancedAuthUrls.getErrorMessage(error), Toast.LENGTH_LONG).show();
        ProgressBarDialog.dismissDialog();
    }

    final LatestAdvancedAuthActivity activity;
}
