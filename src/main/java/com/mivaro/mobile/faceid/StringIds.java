/*
 * String resource ids read through getString; FinishClickListener shows exitMessage and
 * RetryClickListener shows retryMessage.
 */
package com.mivaro.mobile.faceid;

public final class StringIds {
    public static final int exitMessage = 2131559612;
    public static final int firstMessage = 2131558986;
    public static final int retryMessage = 2131559611;
    /**
     * From here on, the ids come from the app's generated R.string class, so they follow the
     * resource build rather than being fixed numbers.
     */
    public static final int failureMessage = com.mivaro.mobile.subook.R.string.faceid_failure_message;
    public static final int exitButton = com.mivaro.mobile.subook.R.string.faceid_exit_button;
    public static final int retryButton = com.mivaro.mobile.subook.R.string.faceid_retry_button;
    public static final int idFrontHint = com.mivaro.mobile.subook.R.string.faceid_id_front_hint;
    public static final int idBackHint = com.mivaro.mobile.subook.R.string.faceid_id_back_hint;
    public static final int cameraError = com.mivaro.mobile.subook.R.string.faceid_camera_error;
}
