/*
 * Handles an ID upload reply, and does nothing if the activity is already finishing. Otherwise it
 * closes the progress dialog. Code "5015" finishes with result code 3 set through setResultCode,
 * "0000" finishes with RESULT_OK, and any other code shows the server message and keeps the screen
 * open.
 */
package com.mivaro.mobile.epa.advancedauth.ui;

import android.app.Activity;
import android.widget.Toast;

import com.android.volley.Response;
import com.mivaro.mobile.epa.advancedauth.View.ProgressBarDialog;
import com.mivaro.mobile.epa.advancedauth.b.BaseBean;

final class UploadSuccessListener implements Response.Listener {

    UploadSuccessListener(LatestAdvancedAuthActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onResponse(Object response) {
        BaseBean result = (BaseBean) response;
        // This check keeps a late reply from touching the dialog or finishing an activity that is
        // already closing.
        if (!activity.isFinishing()) {
            ProgressBarDialog.dismissDialog();
            if ("5015".equals(result.getResponseCode())) {
                activity.setResultCode(3);
                activity.finish();
            } else if ("0000".equals(result.getResponseCode())) {
                activity.setResult(Activity.RESULT_OK);
                activity.finish();
            } else {
                Toast.makeText(activity, result.getResponseMsg(), Toast.LENGTH_LONG).show();
            }
        }
    }

    final LatestAdvancedAuthActivity activity;
}
