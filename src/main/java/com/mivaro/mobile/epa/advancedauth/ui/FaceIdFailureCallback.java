package com.mivaro.mobile.epa.advancedauth.ui;

import com.mivaro.mobile.epa.advancedauth.a.StatisticsUtil;
import com.mivaro.mobile.faceid.CaptureCallback;
import com.mivaro.mobile.res.StatisticsStrings;

/**
 * Once the ID card is captured, logs a click statistic and submits the authentication.
 */
final class FaceIdFailureCallback implements CaptureCallback {
    final AdvancedAuthActivity activity;

    FaceIdFailureCallback(AdvancedAuthActivity advancedAuthActivity) {
        this.activity = advancedAuthActivity;
    }

    @Override // com.mivaro.mobile.faceid.CaptureCallback
    public final void onCaptured() {
        StatisticsUtil.reportClickEvent(this.activity.getString(StatisticsStrings.faceIdFailureClick));
        this.activity.submitAuth();
    }
}
