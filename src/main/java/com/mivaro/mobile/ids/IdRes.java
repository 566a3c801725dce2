package com.mivaro.mobile.ids;

import com.mivaro.mobile.subook.R;

/**
 * View ids of the epa ID-photo capture screen.
 */
public final class IdRes {
    public static final int fragmentContainer = R.id.epa_fragment_container;
    public static final int handPhoto = R.id.epa_hand_photo;
    public static final int retakePhoto = R.id.epa_retake_photo;
    public static final int takePhoto = R.id.epa_take_photo;
    public static final int submit = R.id.epa_submit;
    public static final int close = R.id.epa_close;
    public static final int startDate = R.id.epa_start_date;
    public static final int endDate = R.id.epa_end_date;
    public static final int progressMessage = R.id.epa_progress_message;

    private IdRes() {
    }
}
