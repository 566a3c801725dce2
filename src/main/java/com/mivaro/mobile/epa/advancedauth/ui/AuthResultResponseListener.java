/*
 * Handles the server reply to the identity step. Replies that arrive while the activity is
 * finishing or destroyed are dropped, so nothing is shown on a dead screen. Otherwise the progress
 * dialog is closed and the response code picks the path: "5015" ends the flow with result code 3,
 * "0000" moves on to AdvancedAuthSecondFragment with the parsed identity fields, and any other
 * code becomes a toast.
 */
package com.mivaro.mobile.epa.advancedauth.ui;

import android.os.Build;
import android.os.Bundle;
import android.widget.Toast;

import com.android.volley.Response;
import com.mivaro.mobile.epa.advancedauth.View.ProgressBarDialog;
import com.mivaro.mobile.epa.advancedauth.b.BaseBean;
import com.mivaro.mobile.epa.advancedauth.b.IdInfoBean;
import com.mivaro.mobile.faceid.FaceIdManager;

final class AuthResultResponseListener implements Response.Listener {
    final AdvancedAuthActivity activity;

    AuthResultResponseListener(AdvancedAuthActivity advancedAuthActivity) {
        this.activity = advancedAuthActivity;
    }

    @Override // com.android.volley.Response.Listener
    public final void onResponse(Object response) {
        BaseBean baseBean = (BaseBean) response;
        if (this.activity != null && !this.activity.isFinishing()) {
            // isDestroyed is consulted only when SDK_INT exceeds 17; at 17 and below, only the
            // isFinishing check applies.
            if (Build.VERSION.SDK_INT > 17 ? !this.activity.isDestroyed() : true) {
                ProgressBarDialog.dismissDialog();
                if ("5015".equals(baseBean.getResponseCode())) {
                    FaceIdManager.INSTANCE.sendFinishBroadcast(this.activity);
                    this.activity.setResultCode(3);
                    this.activity.finish();
                } else if ("0000".equals(baseBean.getResponseCode())) {
                    FaceIdManager.INSTANCE.sendFinishBroadcast(this.activity);
                    // The second fragment receives the three parsed identity fields under the keys
                    // "isoneself", "idnumber" and "idvalidity".
                    IdInfoBean infoBean = new IdInfoBean(baseBean.getJson());
                    AdvancedAuthSecondFragment secondFragment = new AdvancedAuthSecondFragment();
                    Bundle args = new Bundle();
                    args.putString("isoneself", infoBean.isOneself);
                    args.putString("idnumber", infoBean.idNumber);
                    args.putString("idvalidity", infoBean.idValidity);
                    secondFragment.setArguments(args);
                    this.activity.showFragment(secondFragment, AdvancedAuthSecondFragment.class.getSimpleName());
                } else {
                    // For example, message "X" with code "1234" is shown as "X(1234)" for a long
                    // toast, and the user stays on the current fragment.
                    Toast.makeText(this.activity, baseBean.getResponseMsg() + "(" + baseBean.getResponseCode() + ")", Toast.LENGTH_LONG).show();
                }
            }
        }
    }
}
