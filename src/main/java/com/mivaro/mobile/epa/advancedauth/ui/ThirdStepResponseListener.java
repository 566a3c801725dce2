/*
 * Handles the reply to the final authentication step. Past the finishing/destroyed guard, it
 * closes the progress dialog and sends FaceIdManager2's finish broadcast in every branch. On
 * "5015" it ends the activity with result code 3. Otherwise it shows AdvancedAuthThirdFragment
 * with an "authstatus" argument describing the outcome.
 */
package com.mivaro.mobile.epa.advancedauth.ui;

import android.os.Build;
import android.os.Bundle;

import com.android.volley.Response;
import com.mivaro.mobile.epa.advancedauth.View.ProgressBarDialog;
import com.mivaro.mobile.epa.advancedauth.b.BaseBean;
import com.mivaro.mobile.faceid.FaceIdManager2;

final class ThirdStepResponseListener implements Response.Listener {
    final AdvancedAuthActivity activity;

    ThirdStepResponseListener(AdvancedAuthActivity advancedAuthActivity) {
        this.activity = advancedAuthActivity;
    }

    @Override // com.android.volley.Response.Listener
    public final void onResponse(Object response) {
        AdvancedAuthThirdFragment authThirdFragment;
        Bundle args;
        BaseBean baseBean = (BaseBean) response;
        if (this.activity != null && !this.activity.isFinishing()) {
            if (Build.VERSION.SDK_INT > 17 ? !this.activity.isDestroyed() : true) {
                ProgressBarDialog.dismissDialog();
                // The fragment and bundle are built before branching, even though the "5015" path
                // never uses them.
                authThirdFragment = new AdvancedAuthThirdFragment();
                args = new Bundle();
                if ("5015".equals(baseBean.getResponseCode())) {
                    FaceIdManager2.INSTANCE.sendFinishBroadcast(this.activity);
                    this.activity.setResultCode(3);
                    this.activity.finish();
                } else if ("0000".equals(baseBean.getResponseCode())) {
                    FaceIdManager2.INSTANCE.sendFinishBroadcast(this.activity);
                    args.putString("authstatus", "0000");
                    authThirdFragment.setArguments(args);
                    this.activity.showFragment(authThirdFragment, AdvancedAuthThirdFragment.class.getSimpleName());
                } else if ("A541".equals(baseBean.getResponseCode()) || "A543".equals(baseBean.getResponseCode())) {
                    FaceIdManager2.INSTANCE.sendFinishBroadcast(this.activity);
                    args.putString("authstatus", "A5");
                    authThirdFragment.setArguments(args);
                    this.activity.showFragment(authThirdFragment, AdvancedAuthThirdFragment.class.getSimpleName());
                } else {
                    FaceIdManager2.INSTANCE.sendFinishBroadcast(this.activity);
                    authThirdFragment.setArguments(args);
                    this.activity.showFragment(authThirdFragment, AdvancedAuthThirdFragment.class.getSimpleName());
                }
            }
        }
    }
}
