package com.mivaro.mobile.epa.advancedauth.ui;

import com.mivaro.mobile.epa.advancedauth.a.StatisticsUtil;
import com.mivaro.mobile.faceid.FaceIdFailureListener;
import com.mivaro.mobile.res.StatisticsStrings;

/**
 * On face-ID failure, logs a click statistic and still submits the authentication.
 */
final class FaceIdFailureCallback implements FaceIdFailureListener {
    final AdvancedAuthActivity activity;

    FaceIdFailureCallback(AdvancedAuthActivity advancedAuthActivity) {
        this.activity = advancedAuthActivity;
    }

    @Override // com.mivaro.mobile.faceid.FaceIdFailureListener
    public final void onFailure() {
        StatisticsUtil.reportClickEvent(this.activity.getString(StatisticsStrings.faceIdFailureClick));
        this.activity.submitAuth();
    }
}
