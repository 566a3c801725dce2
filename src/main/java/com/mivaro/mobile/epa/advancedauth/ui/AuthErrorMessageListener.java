/*
 * Volley error callback that closes the progress dialog and, instead of toasting directly, posts a
 * message with what 1010 and the network error text to the activity's handler. That handler must
 * treat 1010 as text to show, as ToastHandler does.
 */
package com.mivaro.mobile.epa.advancedauth.ui;

import android.os.Message;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.mivaro.mobile.epa.advancedauth.View.ProgressBarDialog;

final class AuthErrorMessageListener implements Response.ErrorListener {
    final AdvancedAuthActivity activity;

    AuthErrorMessageListener(AdvancedAuthActivity advancedAuthActivity) {
        this.activity = advancedAuthActivity;
    }

    @Override // com.android.volley.Response.ErrorListener
    public final void onErrorResponse(VolleyError error) {
        ProgressBarDialog.dismissDialog();
        Message msg = new Message();
        msg.what = 1010;
        msg.obj = AdvancedAuthUrls.getErrorMessage(error);
        this.activity.handler.sendMessage(msg);
    }
}
