package com.mivaro.mobile.res;

import com.mivaro.mobile.subook.R;

/**
 * Click-event names the epa screens report.
 */
public final class StatisticsStrings {
    public static final int faceIdFailureClick = R.string.epa_face_id_failure_click;
    public static final int startAuthClick = R.string.epa_start_auth_click;

    private StatisticsStrings() {
    }
}
