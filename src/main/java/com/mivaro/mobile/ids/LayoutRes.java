package com.mivaro.mobile.ids;

import com.mivaro.mobile.subook.R;

/**
 * Layouts of the epa ID-photo capture screen and progress dialog.
 */
public final class LayoutRes {
    public static final int activityLatestAdvancedAuth = R.layout.epa_latest_advanced_auth;
    public static final int fragmentCapture = R.layout.epa_capture_fragment;
    public static final int progressDialog = R.layout.epa_progress_dialog;

    private LayoutRes() {
    }
}
