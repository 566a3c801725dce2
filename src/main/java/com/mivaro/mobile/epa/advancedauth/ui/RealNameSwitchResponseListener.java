/*
 * Reads the face-ID switch reply into AdvancedAuthManager.INSTANCE.ready, which
 * LatestAuthResponseListener checks before uploading ID photos. Only a "0000" reply changes the
 * flag. Other codes, and replies that arrive while the activity is finishing or destroyed, leave
 * the flag as it was.
 */
package com.mivaro.mobile.epa.advancedauth.ui;

import android.os.Build;

import com.android.volley.Response;
import com.mivaro.mobile.epa.advancedauth.b.BaseBean;

import org.json.JSONObject;

final class RealNameSwitchResponseListener implements Response.Listener {
    final AdvancedAuthActivity activity;

    RealNameSwitchResponseListener(AdvancedAuthActivity advancedAuthActivity) {
        this.activity = advancedAuthActivity;
    }

    @Override // com.android.volley.Response.Listener
    public final void onResponse(Object response) {
        BaseBean baseBean = (BaseBean) response;
        if (this.activity != null && !this.activity.isFinishing()) {
            if (Build.VERSION.SDK_INT > 17) {
                if (this.activity.isDestroyed()) {
                    return;
                }
            }
            try {
                if ("0000".equals(baseBean.getResponseCode())) {
                    JSONObject json = baseBean.getJson();
                    // {"switch":"open"} sets ready to true, while a missing key or any other
                    // value, including "OPEN" since equals is case-sensitive, sets it to false. A
                    // failure reading the JSON ends in the empty catch, leaving the flag
                    // unchanged.
                    if (!json.has("switch") || !json.getString("switch").equals("open")) {
                        AdvancedAuthManager.INSTANCE.ready = false;
                    } else {
                        AdvancedAuthManager.INSTANCE.ready = true;
                    }
                }
            } catch (Exception e) {
            }
        }
    }
}
