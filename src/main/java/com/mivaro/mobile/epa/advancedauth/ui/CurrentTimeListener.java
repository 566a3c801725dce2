/*
 * Receives the system-info reply and closes the progress dialog. Any code other than "0000" shows
 * the server's message; otherwise sysCurrentTime is parsed and used to fill the capture fragment's
 * date pickers.
 */
package com.mivaro.mobile.epa.advancedauth.ui;

import android.widget.Toast;

import com.android.volley.Response;
import com.mivaro.mobile.epa.advancedauth.View.ProgressBarDialog;
import com.mivaro.mobile.epa.advancedauth.b.BaseBean;
import com.mivaro.mobile.epa.advancedauth.a.LogUtil;

import org.json.JSONObject;

final class CurrentTimeListener implements Response.Listener {
    
    CurrentTimeListener(LatestAdvancedAuthActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public final void onResponse(Object response) {
        BaseBean result = (BaseBean) response;
        ProgressBarDialog.dismissDialog();
        if (!"0000".equals(result.getResponseCode())) {
            Toast.makeText(activity, result.getResponseMsg() , Toast.LENGTH_LONG).show();
        } else {
            JSONObject json = result.getJson();
            // If sysCurrentTime is missing or filling the pickers fails, the failure is only
            // logged, and the pickers get no new option lists.
            try {
                String curTime = json.getString("sysCurrentTime");
                activity.captureFragment.initDateOptions(LatestAdvancedAuthActivity.parseDate(curTime));
            } catch (Exception e) {
                LogUtil.logException(e);
            }
        }
    }
    
    final LatestAdvancedAuthActivity activity;
}
