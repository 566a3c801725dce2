/*
 * Handles the reply to the identity-status query. Past the same finishing/destroyed guard as the
 * other response listeners, it closes the progress dialog and chooses one of two paths. Reliable
 * ID info plus a set ready flag leads to an "uploading" dialog and the ID-card photo upload.
 * Otherwise the face-ID screens are finished and LatestAdvancedAuthActivity is opened for result
 * with request code 1012.
 */
package com.mivaro.mobile.epa.advancedauth.ui;

import android.content.Intent;
import android.os.Build;

import com.android.volley.Response;
import com.mivaro.mobile.epa.advancedauth.View.ProgressBarDialog;
import com.mivaro.mobile.epa.advancedauth.b.AuthInfoBean;
import com.mivaro.mobile.epa.advancedauth.b.BaseBean;
import com.mivaro.mobile.faceid.FaceIdManager;

final class LatestAuthResponseListener implements Response.Listener {
    final AdvancedAuthActivity activity;

    LatestAuthResponseListener(AdvancedAuthActivity advancedAuthActivity) {
        this.activity = advancedAuthActivity;
    }

    @Override // com.android.volley.Response.Listener
    public final void onResponse(Object response) {
        BaseBean baseBean = (BaseBean) response;
        if (this.activity != null && !this.activity.isFinishing()) {
            if (Build.VERSION.SDK_INT > 17 ? !this.activity.isDestroyed() : true) {
                ProgressBarDialog.dismissDialog();
                // Both conditions must hold. For example, idInfoReliable "1" with ready cleared by
                // a closed face-ID switch still takes the else branch.
                if ("1".equals(new AuthInfoBean(baseBean.getJson()).getIdInfoReliable()) && AdvancedAuthManager.INSTANCE.ready) {
                    ProgressBarDialog.show(FaceIdManager.INSTANCE.getActivity().getFragmentManager(), "正在上传", false);
                    this.activity.uploadIdCardPhotos();
                } else {
                    FaceIdManager.INSTANCE.sendFinishBroadcast(this.activity);
                    this.activity.startActivityForResult(new Intent(this.activity, LatestAdvancedAuthActivity.class), 1012);
                }
            }
        }
    }
}
